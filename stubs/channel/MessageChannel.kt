// Stand-in for the Flutter engine's BasicMessageChannel; the codec and task queue are only carried.
package channel

class MessageChannel<T>(val messenger: Messenger, val name: String, val codec: Any?, val taskQueue: Any?) {
  fun interface MessageHandler {
    fun onMessage(message: Any?, reply: Reply?)
  }

  fun send(message: T, reply: Reply?) = messenger.send(name, message, reply)
}

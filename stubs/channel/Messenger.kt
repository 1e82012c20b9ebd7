// Stand-in for the Flutter engine's binary messenger: routes a message, as an object, to a channel's handler.
package channel

class Messenger {
  private val handlers = HashMap<String, MessageChannel.MessageHandler>()

  fun setMessageHandler(name: String, handler: MessageChannel.MessageHandler) {
    handlers[name] = handler
  }

  fun send(name: String, message: Any?, reply: Reply?) {
    val handler = handlers[name]
    // Calls the handler at once on the calling thread, whereas the Flutter engine delivers
    // messages asynchronously.
    if (handler == null) reply?.reply(null) else handler.onMessage(message, reply)
  }
}

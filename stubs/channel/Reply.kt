// Stand-in for the Flutter engine's binary message reply.
package channel

fun interface Reply {
  fun reply(reply: Any?)
}

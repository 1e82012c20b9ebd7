/*
 * Turns Dart's reply into a VoidResult outcome: a non-list means the channel could not be reached,
 * more than one item is an error built from code, message and details, and anything else is
 * success.
 */
package googlemaps

import channel.Reply

/** Hands Dart's answer on [channelName] to [result]. */
class ChannelReply(val result: VoidResult, val channelName: String, val kind: Int) : Reply {
  override fun reply(reply: Any?) {
    if (reply !is List<*>) {
      // A null reply, which Messenger gives for a channel with no handler, lands here.
      result.error(MapsMessages.FlutterError("channel-error", "Unable to establish connection on channel: $channelName.", ""))
    } else if (reply.size > 1) {
      result.error(MapsMessages.FlutterError(reply[0] as String, reply[1] as String?, reply[2]))
    } else {
      result.success()
    }
  }
}

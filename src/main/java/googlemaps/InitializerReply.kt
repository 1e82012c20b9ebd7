/*
 * Answers a renderer initialization call with its value put first in the list, or with a wrapped
 * error.
 */
package googlemaps

import channel.Reply

class InitializerReply(val list: ArrayList<Any?>, val reply: Reply?) {
  fun success(value: Any?) {
    list.add(0, value)
    reply!!.reply(list)
  }

  fun error(e: Throwable) = reply!!.reply(MapsMessages.wrapError(e))
}

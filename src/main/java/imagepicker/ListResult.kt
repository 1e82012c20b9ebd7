/*
 * Answers a channel call with the picked paths as the first list item, or with a wrapped error;
 * reply must be non-null.
 */
package imagepicker

import channel.Reply
import errors.PigeonErrors

class ListResult(val list: ArrayList<Any?>, val reply: Reply?) {
  fun success(paths: List<String>) {
    list.add(0, paths)
    reply!!.reply(list)
  }

  fun error(e: Throwable) = reply!!.reply(PigeonErrors.wrap(e))
}

/*
 * Answers a channel call with a task's outcome: success puts the value first in the list, and
 * errors go through PigeonErrors.
 */
package firebasecore

import channel.Reply
import errors.PigeonErrors

class TaskReply(val list: ArrayList<Any?>, val reply: Reply?) {
  fun success(value: Any?) {
    list.add(0, value)
    reply!!.reply(list)
  }

  fun error(e: Throwable) = reply!!.reply(PigeonErrors.wrap(e))
}

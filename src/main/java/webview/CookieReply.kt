/*
 * Replies with a one-item list saying whether cookies were removed; reply must be non-null.
 */
package webview

import channel.Reply
import lists.Lists

class CookieReply(val reply: Reply?) {
  fun success(removed: Boolean) = reply!!.reply(Lists.of(removed))
}

/*
 * Forwards WebView's cookie-removal flag to a CookieReply as the answer to Dart.
 */
package webview

import android.webkit.ValueCallback

class CookieRemovalCallback(val cookieReply: CookieReply) : ValueCallback<Boolean> {
  override fun onReceiveValue(removed: Boolean) = cookieReply.success(removed)
}

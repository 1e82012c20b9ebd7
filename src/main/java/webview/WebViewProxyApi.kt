/*
 * A WebView subclass with no added behavior, built from a context.
 */
package webview

import android.content.Context
import android.webkit.WebView

class WebViewProxyApi {
  class ProxyWebView(context: Context) : WebView(context)
}

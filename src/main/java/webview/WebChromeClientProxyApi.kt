package webview

import android.net.Uri
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView

class WebChromeClientProxyApi {
  class WebChromeClientImpl : WebChromeClient() {
    /** What [onShowFileChooser] returns. */
    var returnValue = false

    override fun onShowFileChooser(
      webView: WebView?,
      filePathCallback: ValueCallback<Array<Uri>>?,
      fileChooserParams: FileChooserParams?,
    ): Boolean = returnValue
  }
}

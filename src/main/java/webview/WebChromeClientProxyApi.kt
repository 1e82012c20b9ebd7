/*
 * A WebChromeClient whose onShowFileChooser answer is the settable returnValue, which is false
 * until it is changed.
 */
package webview

import android.net.Uri
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView

class WebChromeClientProxyApi {
  class WebChromeClientImpl : WebChromeClient() {
    var returnValue = false

    override fun onShowFileChooser(view: WebView?, callback: ValueCallback<Array<Uri>>?, params: FileChooserParams?) = returnValue
  }
}

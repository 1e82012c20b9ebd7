/*
 * Gives the WebView proxy APIs one shared instance registry and the context's asset manager.
 */
package webview

import android.content.Context
import android.content.res.AssetManager

class ProxyApiRegistrar(val context: Context) {
  val instanceRegistry = InstanceManager()
  val assetManager: AssetManager = context.assets
}

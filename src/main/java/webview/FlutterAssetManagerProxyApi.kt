/*
 * Links the asset manager API to the registrar whose instance registry it fills.
 */
package webview

class FlutterAssetManagerProxyApi(val registrar: ProxyApiRegistrar)

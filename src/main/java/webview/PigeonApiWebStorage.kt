/*
 * Links the WebStorage API to the registrar whose instances it registers.
 */
package webview

class PigeonApiWebStorage(val registrar: ProxyApiRegistrar)

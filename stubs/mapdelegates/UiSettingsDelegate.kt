// Stand-in for the Google Maps SDK's UI settings delegate: one map feature's on/off state.
package mapdelegates

class UiSettingsDelegate(var enabled: Boolean) {
  fun isFeatureEnabled(): Boolean = enabled
}

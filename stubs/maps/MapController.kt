// Stand-in for the Google Maps SDK's map: its UI settings and marker click listener.
package maps

import mapdelegates.UiSettingsDelegate
import mapmodel.Marker

class MapController(delegate: UiSettingsDelegate) {
  private val uiSettings = UiSettings(delegate)

  fun getUiSettings(): UiSettings = uiSettings

  class UiSettings(val delegate: UiSettingsDelegate)

  fun interface MarkerClickListener {
    fun onMarkerClick(marker: Marker?): Boolean
  }
}

/*
 * Holds a map to inspect; reading map before it is set throws
 * UninitializedPropertyAccessException.
 */
package googlemaps

import maps.MapController

class MapInspector {
  lateinit var map: MapController
}

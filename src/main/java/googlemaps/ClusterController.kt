/*
 * Holds the MapsCallbackApi through which map events are sent to Dart.
 */
package googlemaps

class ClusterController(val callbackApi: MapsMessages.MapsCallbackApi)

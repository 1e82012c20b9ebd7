/*
 * Cluster item that names one marker and the cluster manager it belongs to.
 */
package googlemaps

class MarkerItem(val clusterManagerId: String, val markerId: String)

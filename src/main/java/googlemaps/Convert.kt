/*
 * Builds a PlatformCluster from a cluster's marker ids in item order; every item must be a
 * MarkerItem, or the cast throws.
 */
package googlemaps

import clusters.StaticCluster

object Convert {
  fun clusterToPigeon(clusterManagerId: String, cluster: StaticCluster): MapsMessages.PlatformCluster =
    MapsMessages.PlatformCluster(clusterManagerId, cluster.getItems().map { (it as MarkerItem).markerId })
}

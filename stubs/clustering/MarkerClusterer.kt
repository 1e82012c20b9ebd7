// Stand-in for the Maps utility library's cluster renderer: its cluster click listener and marker clusters.
package clustering

import mapmodel.Marker

class MarkerClusterer {
  var clusterClickListener: Any? = null
  val markerClusters = MarkerClusters()

  class MarkerClusters : HashMap<Marker, Any>() {
    fun clusterFor(marker: Marker?): Any? = get(marker)
  }
}

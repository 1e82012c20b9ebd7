// Stand-in for the Maps utility library's StaticCluster.
package clusters

class StaticCluster(private val items: Collection<Any?>) {
  fun getItems(): Collection<Any?> = items

  fun getSize(): Int = items.size
}

/*
 * Wraps one value, null included, in a new single-item list.
 */
package lists

object Lists {
  fun of(x: Any?): List<Any?> = arrayListOf(x)
}

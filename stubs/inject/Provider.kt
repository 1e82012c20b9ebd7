// Stand-in for Firebase's component Provider.
package inject

fun interface Provider {
  fun get(): Any?
}

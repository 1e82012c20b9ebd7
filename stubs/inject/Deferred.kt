// Stand-in for Firebase's Deferred component and its handler.
package inject

interface Deferred {
  fun interface Handler {
    fun handle(provider: Provider?)
  }
}

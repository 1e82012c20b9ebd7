/*
 * Wraps a string in a new StringBuilder that starts with that text.
 */
package android.support.v4.media

object c_2 {
  fun g(s: String): StringBuilder = StringBuilder(s)
}

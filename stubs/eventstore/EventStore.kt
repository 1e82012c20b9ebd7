// Stand-in for Firebase's SQLite event store: its cursor function and event metadata.
package eventstore

interface EventStore {
  fun interface Function {
    fun apply(cursor: Any?): Any?
  }

  data class Metadata(val key: String?, val value: String?)
}

/*
 * Keeps Dart-created instances by identifier in two maps: a strong map that keeps each one alive
 * and a weak map for taking them back. After close, ensureOpen throws IllegalStateException.
 */
package webview

import java.lang.ref.WeakReference

class InstanceManager {
  val strongInstances = HashMap<Long, Any>()
  private val weakInstances = HashMap<Long, WeakReference<Any>>()
  private var closed = false

  fun ensureOpen() = check(!closed) { "InstanceManager is closed." }

  fun close() {
    closed = true
  }

  fun addDartCreatedInstance(identifier: Long, instance: Any) {
    ensureOpen()
    // Adding an identifier that already exists replaces both of its entries.
    weakInstances[identifier] = WeakReference(instance)
    strongInstances[identifier] = instance
  }

  /**
   * Drops only the weak entry and returns null if the object was collected or never added; the
   * strong entry stays.
   */
  fun takeInstance(identifier: Long): Any? = weakInstances.remove(identifier)?.get()
}

package webview

import java.lang.ref.WeakReference

/** The instances shared with Dart, by identifier. */
class InstanceManager {
  val strongInstances = HashMap<Long, Any>()
  private val weakInstances = HashMap<Long, WeakReference<Any>>()
  private var closed = false

  fun ensureOpen() = check(!closed) { "InstanceManager is closed." }

  fun close() {
    closed = true
    strongInstances.clear()
    weakInstances.clear()
  }

  fun addDartCreatedInstance(identifier: Long, instance: Any) {
    ensureOpen()
    weakInstances[identifier] = WeakReference(instance)
    strongInstances[identifier] = instance
  }

  /** Removes the weak entry of [identifier] and returns its instance. */
  fun takeInstance(identifier: Long): Any? = weakInstances.remove(identifier)?.get()
}

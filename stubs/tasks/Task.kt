// Stand-in for Play services' Task: an outcome that listeners hear of once it is complete.
package tasks

class Task {
  var result: Any? = null
    private set
  var exception: Exception? = null
    private set
  var isComplete = false
    private set
  private val listeners = ArrayList<CompleteListener>()

  fun addOnSuccessListener(listener: SuccessListener) = addOnCompleteListener { if (exception == null) listener.onSuccess(result) }

  fun addOnCompleteListener(listener: CompleteListener): Task {
    // Runs the listener on the calling thread, whereas Play services runs it on the main thread.
    if (synchronized(this) { isComplete || !listeners.add(listener) }) listener.onComplete(this)
    return this
  }

  internal fun complete(result: Any?, exception: Exception?): Boolean {
    synchronized(this) {
      if (isComplete) return false
      this.result = result
      this.exception = exception
      isComplete = true
    }
    listeners.forEach { it.onComplete(this) }
    return true
  }
}

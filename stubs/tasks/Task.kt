// Stand-in for Play services' Task: an outcome that listeners hear of once it is complete.
package tasks

class Task {
  var result: Any? = null
    private set
  var exception: Exception? = null
    private set
  var isComplete = false
    private set
  private val successListeners = ArrayList<SuccessListener>()
  private val completeListeners = ArrayList<CompleteListener>()

  fun addOnSuccessListener(listener: SuccessListener): Task {
    synchronized(this) { if (!isComplete) return apply { successListeners.add(listener) } }
    if (exception == null) listener.onSuccess(result)
    return this
  }

  fun addOnCompleteListener(listener: CompleteListener): Task {
    synchronized(this) { if (!isComplete) return apply { completeListeners.add(listener) } }
    listener.onComplete(this)
    return this
  }

  internal fun complete(result: Any?, exception: Exception?): Boolean {
    synchronized(this) {
      if (isComplete) return false
      this.result = result
      this.exception = exception
      isComplete = true
    }
    if (exception == null) successListeners.forEach { it.onSuccess(result) }
    completeListeners.forEach { it.onComplete(this) }
    return true
  }
}

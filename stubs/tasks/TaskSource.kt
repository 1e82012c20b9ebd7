// Stand-in for Play services' TaskCompletionSource: the one side that completes its task.
package tasks

import pending.ResultSink

class TaskSource<T> : ResultSink {
  val task = Task()

  /**
   * A repeated completion throws a plain IllegalStateException here, unlike Play services, which
   * throws its DuplicateTaskCompletionException subclass.
   */
  override fun setResult(result: Any?) = check(task.complete(result, null)) { "Task is already complete" }

  fun trySetResult(result: T?): Boolean = task.complete(result, null)

  fun setException(e: Exception) = check(task.complete(null, e)) { "Task is already complete" }
}

/*
 * Forwards a task's outcome to a TaskReply once the task completes: its result when there is no
 * exception, otherwise the exception.
 */
package firebasecore

import tasks.TaskSource

object CorePlugin {
  fun listenToResponse(source: TaskSource<Any?>, taskReply: TaskReply) {
    source.task.addOnCompleteListener { task ->
      val exception = task!!.exception
      if (exception == null) taskReply.success(task.result) else taskReply.error(exception)
    }
  }
}

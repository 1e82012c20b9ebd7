package firebasecore

import tasks.TaskSource

object CorePlugin {
  /** Answers [taskReply] once the source's task completes. */
  fun listenToResponse(source: TaskSource<Any?>, taskReply: TaskReply) {
    source.task.addOnCompleteListener { task ->
      val exception = task!!.exception
      if (exception == null) taskReply.success(task.result) else taskReply.error(exception)
    }
  }
}

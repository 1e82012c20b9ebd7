// Stand-in for Firebase Messaging's service connector and its bind requests.
package pushsync

import tasks.TaskSource

class ServiceConnector {
  class BindRequest {
    val completion = TaskSource<Any?>()
  }
}

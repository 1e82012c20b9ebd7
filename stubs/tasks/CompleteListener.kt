// Stand-in for Play services' OnCompleteListener.
package tasks

fun interface CompleteListener {
  fun onComplete(task: Task?)
}

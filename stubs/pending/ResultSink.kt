// Stand-in for Play services' interface of a task's result setter.
package pending

interface ResultSink {
  fun setResult(result: Any?)
}

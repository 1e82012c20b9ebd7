package handlers

/** Sends [message] to a handler of [kind] and returns its reply. */
fun send(kind: Int, target: Any?, message: Any?): Any? {
  var answer: Any? = null
  PigeonCallbackHandler(kind, target).onMessage(message, { answer = it })
  return answer
}

package errors

/** An error that reaches Dart with its own code, message and details. */
open class FlutterError(val code: String, message: String?, val details: Any?) : RuntimeException(message)

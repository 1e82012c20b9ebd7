/*
 * Unchecked exception that carries an error code and arbitrary details beside its message.
 */
package errors

open class FlutterError(val code: String, message: String?, val details: Any?) : RuntimeException(message)

/*
 * Exposes its delegate, which may be null; the tests expect a no_activity error in that case.
 */
package imagepicker

class ImagePickerApiImpl(private val delegate: ImagePickerDelegate?) {
  fun getDelegate(): ImagePickerDelegate? = delegate
}

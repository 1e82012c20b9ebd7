package handlers

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import pathprovider.PathProviderImpl

@RunWith(RobolectricTestRunner::class)
class WebJobsTest {
  private val context = RuntimeEnvironment.getApplication()

  @Test
  fun temporaryPathAnswersCacheDir() {
    assertEquals(listOf(context.cacheDir.path), send(12, PathProviderImpl(context), null))
  }
}

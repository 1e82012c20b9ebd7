// Stand-in for the Firebase SDK's FirebaseApp: named apps and their data collection default.
package com.google.firebase

class FirebaseApp(val name: String) {
  private var dataCollectionDefault: Boolean? = null

  init {
    synchronized(apps) { apps[name] = this }
  }

  @Synchronized
  fun setDataCollectionDefaultEnabled(enabled: Boolean?) {
    dataCollectionDefault = enabled
  }

  /** Whether data collection is enabled by default. */
  @Synchronized
  fun l(): Boolean = dataCollectionDefault ?: true

  companion object {
    private val apps = HashMap<String, FirebaseApp>()

    @JvmStatic
    fun getInstance(name: String): FirebaseApp =
      synchronized(apps) { apps[name] } ?: throw IllegalStateException("FirebaseApp with name $name doesn't exist.")
  }
}

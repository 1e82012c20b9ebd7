// Stand-in for the Firebase SDK's FirebaseApp: named apps and their data collection default.
package com.google.firebase

class FirebaseApp(val name: String) {
  @Volatile private var dataCollection: Boolean? = null

  init {
    apps[name] = this
  }

  fun setDataCollectionDefaultEnabled(enabled: Boolean?) {
    // Kept only in memory; Firebase also persists this setting.
    dataCollection = enabled
  }

  /** Whether data collection is enabled by default. */
  fun l(): Boolean = dataCollection ?: true

  companion object {
    private val apps = java.util.concurrent.ConcurrentHashMap<String, FirebaseApp>()

    fun getInstance(name: String): FirebaseApp = apps[name] ?: throw IllegalStateException("FirebaseApp $name doesn't exist")
  }
}

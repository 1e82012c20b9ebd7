// Stand-in for the Firebase SDK's FirebaseMessaging, with the obfuscated names the handler reads.
package com.google.firebase.messaging

import com.google.firebase.FirebaseApp

class FirebaseMessaging(@JvmField val a: FirebaseApp) {
  /** The auto-init setting. */
  @JvmField val f = AutoInit()

  class AutoInit {
    var initialized = false
      private set

    /** The explicit auto-init value, or null when none was set. */
    @JvmField var d: Boolean? = null

    /** Initializes the setting. */
    fun a() {
      initialized = true
    }
  }
}

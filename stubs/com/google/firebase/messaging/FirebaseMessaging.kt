// Stand-in for the Firebase SDK's FirebaseMessaging, with the obfuscated names the handler reads.
package com.google.firebase.messaging

import com.google.firebase.FirebaseApp

class FirebaseMessaging(@JvmField val a: FirebaseApp) {
  /** The auto-init setting: [d] is its explicit value, if set; [a] initializes it. */
  @JvmField val f = AutoInit()

  class AutoInit {
    var initialized = false

    @JvmField var d: Boolean? = null

    fun a() {
      initialized = true
    }
  }
}

// Stand-in for Firebase Messaging's topic syncer: pending topic operations carried out on sync.
package pushsync

class TopicsSyncer {
  val pending = ArrayList<String>()
  val done = ArrayList<String>()

  fun syncIfNeeded() {
    done.addAll(pending)
    pending.clear()
  }
}

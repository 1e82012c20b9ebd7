// Stand-in for Firebase's event hub.
package events

class EventHub {
  interface Listener
}

// Stand-in for Firebase's connector that hands on to one provided later.
package connectors

import connectorapi.Connector
import java.util.concurrent.atomic.AtomicReference

class DeferredConnector : Connector {
  val delegate = AtomicReference<Connector?>()
}

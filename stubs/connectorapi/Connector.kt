// Stand-in for a Firebase component's connector interface.
package connectorapi

interface Connector

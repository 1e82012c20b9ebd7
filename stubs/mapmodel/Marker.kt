// Stand-in for the Google Maps SDK's Marker.
package mapmodel

class Marker

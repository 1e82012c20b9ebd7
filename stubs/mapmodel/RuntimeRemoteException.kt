// Stand-in for the Google Maps SDK's unchecked wrapper of a RemoteException.
package mapmodel

import android.os.RemoteException

class RuntimeRemoteException(e: RemoteException) : RuntimeException(e)

/*
 * Receives the outcome of a location fetch: a location, or notice that none was obtained.
 */
package app.location

import android.location.Location

interface LocationListener {

    fun onLocationReceived(location: Location)

    fun onNoLocation()

}

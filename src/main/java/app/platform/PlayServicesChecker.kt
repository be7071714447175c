/*
 * Queries Play services availability on every access and caches nothing. isAvailable is true only
 * for SUCCESS. playServicesStatus exposes the raw result code, which separates missing, outdated
 * or disabled installs.
 */
package app.platform

import android.content.Context
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import errors.GooglePlayServicesChecker

internal class PlayServicesChecker(private val applicationContext: Context) : GooglePlayServicesChecker {
    override fun isAvailable(): Boolean = playServicesStatus == ConnectionResult.SUCCESS

    val playServicesStatus: Int
        get() =
            GoogleApiAvailability
                .getInstance()
                .isGooglePlayServicesAvailable(applicationContext)
}

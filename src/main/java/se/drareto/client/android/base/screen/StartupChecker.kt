/*
 * Makes one availability query to GoogleApiAvailability on each check() call and picks one of two
 * activity callbacks from the result code.
 */
package se.drareto.client.android.base.screen

import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability

/**
 * Checks that Google Play services are usable and reports the outcome to the activity, which
 * offers the user a way to resolve a missing or outdated installation.
 */
class StartupChecker(private val activity: BaseActivity2) {

    fun check() {
        val availabilityCode = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(activity)
        if (availabilityCode == ConnectionResult.SUCCESS) {
            activity.onSuccess()
        } else {
            // Every code other than SUCCESS comes here unchanged, with null as the second
            // argument.
            activity.resolvePlayServicesError(availabilityCode, null)
        }
    }
}

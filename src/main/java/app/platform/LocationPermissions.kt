/*
 * Answers location and activity-recognition permission questions for one activity. Location counts
 * as granted only when fine and coarse are both granted. The activity-recognition permission name
 * depends on the platform version. The rationale check looks only at activity recognition, and
 * isGranted judges a grant-results array as a whole.
 */
package app.platform

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.location.LocationManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.location.LocationManagerCompat
import com.google.android.gms.common.util.PlatformVersion
import errors.PermissionChecker
import se.drareto.client.android.R

internal class LocationPermissions(private val activity: Activity) : PermissionChecker {
    override fun isLocationEnabled(): Boolean {
        val manager = activity.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        return LocationManagerCompat.isLocationEnabled(manager)
    }
    override val activityRecognitionPermission: String
        get() = if (PlatformVersion.isAtLeastQ()) {
            Manifest.permission.ACTIVITY_RECOGNITION
        } else {
            "com.google.android.gms.permission.ACTIVITY_RECOGNITION"
        }
    override fun hasActivityRecognitionPermission(): Boolean =
        ContextCompat.checkSelfPermission(activity, activityRecognitionPermission) == PackageManager.PERMISSION_GRANTED
    override fun hasLocationPermission(): Boolean =
        ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
            ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
    /**
     * Only the activity-recognition permission is checked here, not location.
     */
    override fun shouldShowRationale(): Boolean =
        ActivityCompat.shouldShowRequestPermissionRationale(activity, activityRecognitionPermission)
    override fun getPermissionRationale(): String =
        activity.getString(R.string.stop_parking_assistance_permission_rationale)
    /**
     * An empty array, such as the one delivered when a request is cancelled, counts as not
     * granted. A single denial among several results also fails.
     */
    override fun isGranted(grantResults: IntArray): Boolean =
        grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }

    companion object {
        private val LOCATION_PERMISSIONS =
            arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)

        /**
         * Exposes the same fine and coarse pair that hasLocationPermission checks, and returns the
         * same array instance on each read.
         */
        val permissions: Array<String>
            get() = LOCATION_PERMISSIONS
    }
}

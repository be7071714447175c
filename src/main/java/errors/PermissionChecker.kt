/*
 * Queries about location services and about location and activity-recognition permissions, plus
 * rationale text; isGranted judges an array of grant results.
 */
package errors

interface PermissionChecker {
    fun isLocationEnabled(): Boolean
    val activityRecognitionPermission: String
    fun hasActivityRecognitionPermission(): Boolean
    fun hasLocationPermission(): Boolean
    fun shouldShowRationale(): Boolean
    fun getPermissionRationale(): String
    fun isGranted(
        grantResults: IntArray
    ): Boolean
}

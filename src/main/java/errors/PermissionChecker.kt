package errors

interface PermissionChecker {
    fun isPermissionGranted(): Boolean
    fun getAppVersion(): String
    fun canAccessLocation(): Boolean
    fun canNotify(): Boolean
    fun canUseCamera(): Boolean
    fun hasAllPermissions(
        requiredPermissions: IntArray
    ): Boolean
}

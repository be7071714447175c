/*
 * Two separate boolean checks with no arguments.
 */
package app.parking

/**
 * Whether location can be used: the permission is granted and location is switched on.
 */
interface LocationStatusProvider {
    fun isLocationEnabled(): Boolean
    fun hasLocationPermission(): Boolean
}

/*
 * Singleton ThemeOption built from "locationPermission" and "not_granted" that prints as
 * "NotGranted".
 */
package app.events2

public data object LocationPermissionNotGranted: ThemeOption("locationPermission", "not_granted") {
    override fun toString(): String = "NotGranted"
}

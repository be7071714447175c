/*
 * Singleton ThemeOption built from "locationPermission" and "granted" that prints as "Granted".
 */
package app.events2

public data object LocationPermissionGranted: ThemeOption("locationPermission", "granted") {
    override fun toString(): String = "Granted"
}

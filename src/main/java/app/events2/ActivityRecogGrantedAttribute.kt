/*
 * Singleton ThemeOption pairing "activityRecogPermission" with "granted"; toString shows
 * "Granted".
 */
package app.events2

data object ActivityRecogGrantedAttribute : ThemeOption("activityRecogPermission", "granted") {
    override fun toString() = "Granted"
}

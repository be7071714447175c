/*
 * Counterpart with "not_granted" under the same "activityRecogPermission" first argument, printed
 * "NotGranted".
 */
package app.events2

data object ActivityRecogNotGrantedAttribute :
    ThemeOption("activityRecogPermission", "not_granted") {
    override fun toString() = "NotGranted"
}

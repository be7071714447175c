/*
 * ThemeOption pairing "location" with "disabled"; toString shows only "Disabled".
 */
package app.events2

data object DisabledLocationAttribute :
    ThemeOption("location", "disabled") {
    override fun toString() = "Disabled"
}

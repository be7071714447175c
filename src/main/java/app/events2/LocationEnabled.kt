/*
 * Singleton ThemeOption built from "location" and "enabled" that prints as "Enabled".
 */
package app.events2

public data object LocationEnabled: ThemeOption("location", "enabled") {
    override fun toString(): String = "Enabled"
}

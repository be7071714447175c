/*
 * Theme user property valued Light; toString returns the same value.
 */
package app.events2

public data object Light: ThemeOption("theme", "Light") {
    override fun toString(): String = "Light"
}

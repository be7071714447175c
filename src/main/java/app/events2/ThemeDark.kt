/*
 * Singleton ThemeOption built from "theme" and "Dark" that prints as "Dark".
 */
package app.events2

public data object ThemeDark: ThemeOption("theme", "Dark") {
    override fun toString(): String = "Dark"
}

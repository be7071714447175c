/*
 * Holds the two themes that resolveTheme can produce. There is no system or automatic value.
 */
package app.platform

enum class ThemeMode {
    Light,
    Dark,
}

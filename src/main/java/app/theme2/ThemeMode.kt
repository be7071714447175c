/*
 * Enumerates three theme mode values: Light, Dark and FollowSystem.
 */
package app.theme2

enum class ThemeMode {
    Light, Dark, FollowSystem
}

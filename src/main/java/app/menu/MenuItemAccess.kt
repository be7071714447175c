/*
 * Access levels that MenuItem.resolveAction turns into an action from the login and feature flags.
 */
package app.menu

enum class MenuItemAccess {
    AlwaysAccessible,
    RequiresLogin,
    RequiresNonSolteTra,
}

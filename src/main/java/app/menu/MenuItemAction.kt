/*
 * Results of MenuItem.resolveAction: navigate to the item, or show a login-required or
 * feature-unavailable notice.
 */
package app.menu

enum class MenuItemAction {
    NavigateToMenuItem,
    ShowLoginRequired,
    ShowFeatureUnavailable,
}

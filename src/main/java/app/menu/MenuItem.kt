/*
 * Lists every entry a menu can show and places each in one access level, which resolveAction
 * combines with the login and feature flags to pick a single MenuItemAction. The access level
 * stays private, so callers only ever see the resulting action.
 */
package app.menu

enum class MenuItem {
    Logout,
    Account,
    ManageBusinessLight,
    ManageBusinessFull,
    ManageBusinessNone,
    Plus,
    ZalveTix,
    Favorites,
    Help,
    Share,
    Rate,
    Appearance,
    About,
    UserAgreement,
    PrivacyPolicy,
    LegalNotice,
    DebugSettings,
    ;

    /**
     * Each entry sits in exactly one group, and the when has no else branch, so a new entry will
     * not compile until it is placed in a group.
     */
    private val accessLevel: MenuItemAccess get() = when (this) {
        Logout,
        ManageBusinessLight,
        ManageBusinessFull,
        ManageBusinessNone,
        Plus,
        ZalveTix,
        -> MenuItemAccess.RequiresNonSolteTra

        Account,
        Favorites,
        -> MenuItemAccess.RequiresLogin

        Help,
        Share,
        Rate,
        Appearance,
        About,
        UserAgreement,
        PrivacyPolicy,
        LegalNotice,
        DebugSettings,
        -> MenuItemAccess.AlwaysAccessible
    }

    private val navigateAction: MenuItemAction get() = MenuItemAction.NavigateToMenuItem

    private fun actionForLoginState(isLoggedIn: Boolean): MenuItemAction =
        if (isLoggedIn) MenuItemAction.NavigateToMenuItem else MenuItemAction.ShowLoginRequired

    private fun actionForAccountState(
        isLoggedIn: Boolean,
        isFeatureUnavailable: Boolean,
    ): MenuItemAction = when {
        // Login is checked first, so a logged-out user gets ShowLoginRequired even when the
        // feature is also unavailable.
        !isLoggedIn -> MenuItemAction.ShowLoginRequired
        isFeatureUnavailable -> MenuItemAction.ShowFeatureUnavailable
        else -> MenuItemAction.NavigateToMenuItem
    }

    /**
     * Example: ZalveTix with isLoggedIn=true and isFeatureUnavailable=true gives
     * ShowFeatureUnavailable. Help gives NavigateToMenuItem whatever the flags are, and Favorites
     * ignores isFeatureUnavailable.
     */
    fun resolveAction(
        isLoggedIn: Boolean,
        isFeatureUnavailable: Boolean,
    ): MenuItemAction = when (accessLevel) {
        MenuItemAccess.AlwaysAccessible -> navigateAction
        // Only the login flag matters for this level; isFeatureUnavailable is dropped.
        MenuItemAccess.RequiresLogin -> actionForLoginState(isLoggedIn)
        MenuItemAccess.RequiresNonSolteTra -> actionForAccountState(isLoggedIn, isFeatureUnavailable)
    }
}

/*
 * Declares the screen callbacks a menu presenter drives: navigation to other screens, dialogs, and
 * showing badges, messages, error codes, the item list or an empty state.
 */
package app.menu

import errors.BaseScreen
import zalvetix.ZalveTix
import se.drareto.client.android.presenter.menu.MenuItem2

interface MenuView : BaseScreen {
    fun showDefaultLogo()
    fun showLogin()
    fun showPushNotificationsDialog()
    fun showNotifications()
    /**
     * showMemberDetails and showAdminDetails take the same ZalveTix type, so the caller decides
     * which of the two screens to open.
     */
    fun showMemberDetails(zalveTix: ZalveTix)
    fun showSettings()
    fun showHelp()
    fun showCreateAccount()
    fun showRateDialog()
    fun showAbout()
    fun showFavoriteSettings()
    fun showAccount()
    fun showOnboardingWelcome()
    fun showAdminDetails(zalveTix: ZalveTix)
    fun showBadge(count: Int)
    fun showOnboardingDialog()
    fun showMessage(messageResId: Int)
    fun showErrorCode(code: Int)
    fun showPlusSignUp()
    fun showExpressLogo()
    fun showPlusDetails()
    fun showBusinessInfo()
    fun showSelectTheme()
    fun showMenuItems(items: List<MenuItem2>)
    fun showDebugSettings()
    fun showShare()
    fun showEmptyState()
}

package app.menu

import errors.BaseScreen
import zalvetix.ZalveTix
import se.drareto.client.android.presenter.menu.MenuListItem

/**
 * Screen contract the menu presenter drives; each call asks the screen to show or close something.
 */
interface MenuView : BaseScreen {
    fun showPaymentMethods()
    fun showMenuError()
    fun navigateBack()
    fun showNotifications()
    fun showAccount(account: ZalveTix)
    fun showSettings()
    fun showHelp()
    fun showSupportDialog()
    fun showRateDialog()
    fun showAbout()
    fun showFavorites()
    fun showUserAgreement()
    fun showLogoutConfirmation()
    fun showProfile(zalveTix: ZalveTix)
    fun showBadge(count: Int)
    fun refresh()
    fun showMessage(messageResId: Int)
    fun showErrorCode(code: Int)
    fun dismiss()
    fun openStore()
    fun close()
    fun onMenuClosed()
    fun showOffline()
    /**
     * Replaces the displayed menu with the given list items.
     */
    fun showMenuItems(items: List<MenuListItem>)
    fun showEmptyState()
}

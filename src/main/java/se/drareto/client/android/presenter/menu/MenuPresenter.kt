/*
 * Drives a navigation menu screen. On attach, and after a login or account-creation event, it
 * reads account, country and payment-account state on the injected dispatcher, builds an ordered
 * list of menu groups, and hands that list to the view on the main thread. A click is first
 * resolved against freshly read login and registration state, then routed to a handler for that
 * item. Each handler either opens a screen directly or first loads data in a background coroutine.
 * Each background step switches to Dispatchers.Main before touching the view, and every view call
 * goes through ?., so calls made after onDetach do nothing.
 */
package se.drareto.client.android.presenter.menu

import app.countries.CountryConfiguration
import app.countries.CountryConfigurationProvider
import app.debugsettings2.DebugSettings
import app.events.DidCreateAccountEvent
import app.events.DidLoginEvent
import app.events.AppEvent
import app.events2.AnalyticsTracker
import app.events2.Page
import app.events2.RateEvent
import app.logout.LogoutUseCase
import app.menu.MenuGroup
import app.menu.MenuHeader
import app.menu.MenuItem
import app.menu.MenuItemAction
import app.menu.MenuView
import app.payment.ext.PaymentAccount
import app.payment.ext.PaymentAccountId
import app.payment.ext.findFirstActive
import app.payment.ext.findFirstAvailable
import app.payment.ext.findFirstValid
import app.user.User
import app.user.UserId
import app.util2.isNotNullOrEmpty
import account.AccountRepository
import account.factory.isCreateSolteTraEnabled
import featureflags.FeatureFlagStore
import action.Result
import errors.BasePresenter
import errors.PlatformInfo
import zalvetix.ZalveTix
import zalvetix.FamilyMemberId
import lanritra.ZalveTixRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import paymentaccount.PaymentAccountRepository

/**
 * The view passed in is kept in this class's own nullable field as well as handed to
 * BasePresenter, and every view call below reads this class's copy.
 */
class MenuPresenter(
    view: MenuView?,
    private val coroutineDispatcher: CoroutineDispatcher,
    private val logoutUseCase: LogoutUseCase,
    private val accountRepository: AccountRepository,
    private val paymentAccountRepository: PaymentAccountRepository,
    private val zalveTixRepository: ZalveTixRepository,
    private val debugPreferences: DebugSettings,
    private val featureConfiguration: FeatureFlagStore,
    private val platformInfo: PlatformInfo,
    private val currentCountryConfiguration: CountryConfigurationProvider,
    private val analyticsTracker: AnalyticsTracker,
) : BasePresenter(view, analyticsTracker) {

    /**
     * Set to null in onDetach, after the base detach runs. Coroutines that finish later still run
     * their main-thread blocks, but their view calls then have no effect.
     */
    private var view: MenuView? = view

    fun onAppEvent(event: AppEvent) {
        // Only these two events trigger a rebuild of menu and logo; any other AppEvent is ignored.
        if (event == DidLoginEvent || event == DidCreateAccountEvent) {
            refreshAll()
        }
    }

    override fun onDetach() {
        super.onDetach()
        view = null
    }

    /**
     * Runs logout with the received token, passing an empty string when the token is null. Once
     * the logout call returns, it hides the progress shown here and shows the onboarding welcome
     * screen through showOffline.
     */
    fun onPushTokenReceived(token: String?) {
        view?.showProgress()
        // A new scope is created per call and is not cancelled by onDetach, so the logout keeps
        // running even if the presenter is detached meanwhile.
        CoroutineScope(coroutineDispatcher).launch {
            logoutUseCase.logout(token ?: "")
            withContext(Dispatchers.Main) {
                view?.hideProgress()
                showOffline()
            }
        }
    }

    fun onAboutClick() {
        view?.showAbout()
    }

    fun onExpressEnabled() {
        view?.showCreateAccount()
    }

    fun onExpressNotEnabled() {
        view?.showLogin()
    }

    fun onLearnMore() {
        view?.showOnboardingDialog()
    }

    /**
     * Refreshing on every attach makes the menu and logo reflect account changes made while the
     * screen was away.
     */
    override fun onAttach() {
        super.onAttach()
        refreshMenu()
        refreshLogo()
    }

    fun onMenuItemClicked(menuItem: MenuItem) {
        CoroutineScope(coroutineDispatcher).launch {
            // Account state is read fresh on every click, so the resolved action follows the
            // latest logged-in/registered status rather than what the menu was built with.
            val isLoggedIn = isLoggedIn()
            val isRegistered = isRegistered()

            withContext(Dispatchers.Main) {
                // Any action other than the three handled below falls into the empty else branch,
                // and the click then does nothing.
                val action = menuItem.resolveAction(isLoggedIn, isRegistered)
                when (action) {
                    MenuItemAction.NavigateToMenuItem -> handleMenuItem(menuItem)
                    MenuItemAction.ShowLoginRequired -> view?.showLoginRequiredDialog()
                    MenuItemAction.ShowFeatureUnavailable -> view?.showFeatureUnavailableDialog()
                    else -> { }
                }
            }
        }
    }

    /**
     * Maps each item to its handler. The three ManageBusiness variants all open the same business
     * info screen, and an item without a case is ignored.
     */
    private fun handleMenuItem(item: MenuItem) {
        when (item) {
            MenuItem.About -> onAboutItemClick()
            MenuItem.Account -> onAccountItemClick()
            MenuItem.Appearance -> onAppearanceItemClick()
            MenuItem.DebugSettings -> onDebugSettingsItemClick()
            MenuItem.ZalveTix -> onZalveTixItemClick()
            MenuItem.Favorites -> onFavoritesItemClick()
            MenuItem.Help -> onHelpItemClick()
            MenuItem.LegalNotice -> onLegalNoticeItemClick()
            MenuItem.Logout -> onLogoutItemClick()
            MenuItem.Plus -> onPlusItemClick()
            MenuItem.PrivacyPolicy -> onPrivacyPolicyItemClick()
            MenuItem.Rate -> onRateItemClick()
            MenuItem.Share -> onShareItemClick()
            MenuItem.UserAgreement -> onUserAgreementItemClick()
            MenuItem.ManageBusinessLight -> onManageBusinessItemClick()
            MenuItem.ManageBusinessFull -> onManageBusinessItemClick()
            MenuItem.ManageBusinessNone -> onManageBusinessItemClick()
            else -> { }
        }
    }

    /**
     * Only opens the push notifications dialog; the logout call itself is made in
     * onPushTokenReceived.
     */
    private fun onLogoutItemClick() {
        view?.showPushNotificationsDialog()
    }

    private fun onAccountItemClick() {
        analyticsTracker.trackPageView(Page.AccountPage)
        view?.showAccount()
    }

    /**
     * Loads the current user off the main thread. onUserLoaded treats a null user the same as one
     * without Plus access and shows the sign-up screen.
     */
    private fun onPlusItemClick() {
        CoroutineScope(coroutineDispatcher).launch {
            val user = accountRepository.getCurrentUser()
            withContext(Dispatchers.Main) {
                onUserLoaded(user)
            }
        }
    }

    private fun onAppearanceItemClick() {
        analyticsTracker.trackPageView(Page.AppearancePage)
        view?.showSelectTheme()
    }

    private fun onDebugSettingsItemClick() {
        view?.showDebugSettings()
    }

    /**
     * Fetches all payment accounts on the dispatcher. onPaymentAccountsLoaded then decides between
     * loading family data and showing the empty state.
     */
    private fun onZalveTixItemClick() {
        CoroutineScope(coroutineDispatcher).launch {
            val paymentAccounts = paymentAccountRepository.getAllPaymentAccounts()
            withContext(Dispatchers.Main) {
                // The page view is tracked before the accounts are inspected, so it is recorded
                // even when the empty state follows.
                analyticsTracker.trackPageView(Page.ZalveTixPage)
                onPaymentAccountsLoaded(paymentAccounts)
            }
        }
    }

    private fun onFavoritesItemClick() {
        analyticsTracker.trackPageView(Page.FavoritesPage)
        view?.showFavoriteSettings()
    }

    private fun onHelpItemClick() {
        analyticsTracker.trackPageView(Page.HelpPage)
        view?.showHelp()
    }

    /**
     * The Legal Notice item is only built when the configuration has a link. The configuration is
     * read again here, though, so if the link is null at click time nothing is shown.
     */
    private fun onLegalNoticeItemClick() {
        CoroutineScope(coroutineDispatcher).launch {
            val countryConfiguration = findCurrentCountryConfiguration()
            withContext(Dispatchers.Main) {
                countryConfiguration.legalNoticeLinkResId?.let {
                    view?.showMessage(it)
                }
            }
        }
    }

    private fun onPrivacyPolicyItemClick() {
        CoroutineScope(coroutineDispatcher).launch {
            val countryConfiguration = findCurrentCountryConfiguration()
            withContext(Dispatchers.Main) {
                view?.showBadge(countryConfiguration.privacyPolicyLinkResId)
            }
        }
    }

    private fun onUserAgreementItemClick() {
        CoroutineScope(coroutineDispatcher).launch {
            val countryConfiguration = findCurrentCountryConfiguration()
            withContext(Dispatchers.Main) {
                view?.showErrorCode(countryConfiguration.eulaLinkResId)
            }
        }
    }

    private fun onAboutItemClick() {
        analyticsTracker.trackPageView(Page.AboutPage)
        view?.showAbout()
    }

    private fun onRateItemClick() {
        analyticsTracker.trackEvent(RateEvent("menu"))
        view?.showRateDialog()
    }

    private fun onShareItemClick() {
        analyticsTracker.setSource("menu")
        view?.showShare()
    }

    private fun refreshZalveTix(paymentAccountId: PaymentAccountId) {
        // Progress is shown before the fetch. Each result branch hides it; on success it is hidden
        // only after the second background lookup in onRefreshZalveTixSuccess.
        view?.showProgress()
        CoroutineScope(coroutineDispatcher).launch {
            val zalveTixResult = zalveTixRepository.fetchZalveTix(paymentAccountId)
            withContext(Dispatchers.Main) {
                when (zalveTixResult) {
                    is Result.Loading -> onRefreshZalveTixLoading()
                    is Result.Success -> onRefreshZalveTixSuccess(zalveTixResult.value)
                    is Result.Failure -> onRefreshZalveTixFailure(zalveTixResult.message)
                }
            }
        }
    }

    private fun onRefreshZalveTixLoading() {
        view?.hideProgress()
        view?.attachPresenter(this)
    }

    /**
     * The admin check needs the current user, so it runs on another background coroutine. Progress
     * stays visible until that finishes, and then either admin or member details are shown.
     */
    private fun onRefreshZalveTixSuccess(zalveTix: ZalveTix) {
        CoroutineScope(coroutineDispatcher).launch {
            val isAdmin = isAdminForZalveTix(zalveTix)
            withContext(Dispatchers.Main) {
                when {
                    isAdmin -> {
                        view?.hideProgress()
                        view?.showAdminDetails(zalveTix)
                    }
                    else -> {
                        view?.hideProgress()
                        view?.showMemberDetails(zalveTix)
                    }
                }
            }
        }
    }

    /**
     * A null or empty message falls back to the generic network error. Only a non-empty message is
     * passed on as-is, and that is the only case where the !! is reached.
     */
    private fun onRefreshZalveTixFailure(message: String?) {
        view?.hideProgress()
        when {
            message.isNotNullOrEmpty() -> view?.showError(message!!)
            else -> view?.showNetworkError()
        }
    }

    private fun onManageBusinessItemClick() {
        analyticsTracker.trackPageView(Page.ManageBusinessPage)
        view?.showBusinessInfo()
    }

    /**
     * Collects all inputs in sequence on the dispatcher, then switches to the main thread once, so
     * the view receives the complete list in a single showMenuItems call. Payment accounts are
     * fetched twice here, once for each business check.
     */
    private fun refreshMenu() {
        CoroutineScope(coroutineDispatcher).launch {
            val isLoggedIn = isLoggedIn()
            val countryConfiguration = findCurrentCountryConfiguration()
            val isRegistered = isRegistered()
            val hasBusinessFullAccount = hasBusinessFullAccount()
            val hasBusinessLightAccount = hasBusinessLightAccount()
            // Controls whether the not-logged-in header offers registration. The value only
            // matters when the user is logged out, because the header is built only then.
            val shouldShowRegisterNow = countryConfiguration.isCreateSolteTraEnabled(featureConfiguration)

            withContext(Dispatchers.Main) {
                updateMenu(
                    isLoggedIn = isLoggedIn,
                    countryConfiguration = countryConfiguration,
                    isRegistered = isRegistered,
                    hasBusinessFullAccount = hasBusinessFullAccount,
                    hasBusinessLightAccount = hasBusinessLightAccount,
                    shouldShowRegisterNow = shouldShowRegisterNow,
                )
            }
        }
    }

    /**
     * The logo changes only when the debug setting is on. Otherwise no main-thread switch happens
     * and the view keeps its current logo. When it is on, registered users get the express logo
     * and everyone else the default one.
     */
    private fun refreshLogo() {
        CoroutineScope(coroutineDispatcher).launch {
            val isUnregisteredLogoEnabled = debugPreferences.isShowBetaIndicator()
            val isRegistered = isRegistered()

            if (isUnregisteredLogoEnabled) {
                withContext(Dispatchers.Main) {
                    when {
                        isRegistered -> view?.showExpressLogo()
                        else -> view?.showDefaultLogo()
                    }
                }
            }
        }
    }

    /**
     * The two refreshes launch independent coroutines, so their results may reach the view in
     * either order.
     */
    private fun refreshAll() {
        refreshMenu()
        refreshLogo()
    }

    private fun updateMenu(
        isLoggedIn: Boolean,
        countryConfiguration: CountryConfiguration,
        isRegistered: Boolean,
        hasBusinessFullAccount: Boolean,
        hasBusinessLightAccount: Boolean,
        shouldShowRegisterNow: Boolean,
    ) {
        val menuItems = buildMenuItems(
            isLoggedIn = isLoggedIn,
            countryConfiguration = countryConfiguration,
            isRegistered = isRegistered,
            hasBusinessFullAccount = hasBusinessFullAccount,
            hasBusinessLightAccount = hasBusinessLightAccount,
            shouldShowRegisterNow = shouldShowRegisterNow,
        )
        view?.showMenuItems(menuItems)
    }

    private fun buildMenuItems(
        isLoggedIn: Boolean,
        countryConfiguration: CountryConfiguration,
        isRegistered: Boolean,
        hasBusinessFullAccount: Boolean,
        hasBusinessLightAccount: Boolean,
        shouldShowRegisterNow: Boolean,
    ): MutableList<MenuItem2> {
        val menuItem2s = mutableListOf<MenuItem2>()
        // A logged-in user gets the account group in place of the not-logged-in header. Exactly
        // one of the two always comes first, followed by help, settings and about, in that order.
        if (isLoggedIn) {
            menuItem2s.add(
                buildAccountGroup(
                    isRegistered = isRegistered,
                    hasBusinessFullAccount = hasBusinessFullAccount,
                    hasBusinessLightAccount = hasBusinessLightAccount
                )
            )
        } else {
            menuItem2s.add(buildHeaderItem(shouldShowRegisterNow))
        }
        menuItem2s.add(buildHelpGroup())
        menuItem2s.add(buildSettingsGroup())
        menuItem2s.add(buildAboutGroup(countryConfiguration))
        return menuItem2s
    }

    private fun buildHeaderItem(shouldShowRegisterNow: Boolean) =
        MenuItem2.HeaderNotLoggedInItem(isCreateSolteTraEnabled = shouldShowRegisterNow)

    /**
     * Items come in this order: Account, Plus, one business item, ZalveTix, and then Logout only
     * for users who are not registered. For example, a registered user with a full business
     * account gets Account, Plus, ManageBusinessFull, ZalveTix.
     */
    private fun buildAccountGroup(
        isRegistered: Boolean,
        hasBusinessFullAccount: Boolean,
        hasBusinessLightAccount: Boolean,
    ): MenuItem2 {
        val items = mutableListOf<MenuItem>(MenuItem.Account, MenuItem.Plus)
        items.add(buildBusinessItem(hasBusinessFullAccount, hasBusinessLightAccount))
        items.add(MenuItem.ZalveTix)
        if (!isRegistered) {
            items.add(MenuItem.Logout)
        }
        return MenuItem2.MenuGroupItem(
            MenuGroup(
                header = MenuHeader.Account,
                items
            )
        )
    }

    /**
     * Full wins over light: with both flags true the result is ManageBusinessFull. With neither
     * flag, ManageBusinessNone still keeps a business entry in the group.
     */
    private fun buildBusinessItem(hasBusinessFullAccount: Boolean, hasBusinessLightAccount: Boolean): MenuItem {
        return when {
            hasBusinessFullAccount -> MenuItem.ManageBusinessFull
            hasBusinessLightAccount -> MenuItem.ManageBusinessLight
            else -> MenuItem.ManageBusinessNone
        }
    }

    private fun buildHelpGroup(): MenuItem2 =
        MenuItem2.MenuGroupItem(
            MenuGroup(
                header = MenuHeader.Help,
                items = listOf(MenuItem.Help),
            )
        )

    /**
     * Debug settings appear only when platformInfo reports support, and then always after
     * Appearance and Favorites.
     */
    private fun buildSettingsGroup(): MenuItem2 {
        val settingsItems = mutableListOf(MenuItem.Appearance, MenuItem.Favorites)
        if (platformInfo.isSupported()) {
            settingsItems.add(MenuItem.DebugSettings)
        }

        return MenuItem2.MenuGroupItem(
            MenuGroup(
                header = MenuHeader.Settings,
                items = settingsItems,
            )
        )
    }

    /**
     * LegalNotice sits between PrivacyPolicy and Share only when the country has a legal notice
     * link; Share and Rate always close the group.
     */
    private fun buildAboutGroup(countryConfiguration: CountryConfiguration): MenuItem2 {
        val items = mutableListOf(MenuItem.About, MenuItem.UserAgreement, MenuItem.PrivacyPolicy)
        if (countryConfiguration.legalNoticeLinkResId != null) {
            items.add(MenuItem.LegalNotice)
        }
        items.add(MenuItem.Share)
        items.add(MenuItem.Rate)
        return MenuItem2.MenuGroupItem(MenuGroup(header = MenuHeader.About, items = items))
    }

    private fun showOffline() {
        view?.showOnboardingWelcome()
    }

    /**
     * The country configuration is chosen from the current user, which may be null. Every caller
     * reads it again, so each refresh or click uses the user as of that moment.
     */
    private suspend fun findCurrentCountryConfiguration(): CountryConfiguration {
        val user = accountRepository.getCurrentUser()
        return currentCountryConfiguration.getConfiguration(user)
    }

    private suspend fun isRegistered(): Boolean {
        return accountRepository.isRegistered()
    }

    private suspend fun isLoggedIn(): Boolean {
        return accountRepository.isLoggedIn()
    }

    /**
     * True as soon as findFirstAvailable finds any matching payment account; the match decides
     * ManageBusinessFull in buildBusinessItem.
     */
    private suspend fun hasBusinessFullAccount(): Boolean {
        val paymentAccounts = paymentAccountRepository.getAllPaymentAccounts()
        return (paymentAccounts.findFirstAvailable() != null)
    }

    /**
     * True when findFirstValid finds a match. It only affects the menu when the full-account check
     * above is false.
     */
    private suspend fun hasBusinessLightAccount(): Boolean {
        val paymentAccounts = paymentAccountRepository.getAllPaymentAccounts()
        return (paymentAccounts.findFirstValid() != null)
    }

    /**
     * Only the first active account is used and any further active ones are ignored. With no
     * active account, the empty state is shown instead of fetching.
     */
    private fun onPaymentAccountsLoaded(paymentAccounts: List<PaymentAccount>) {
        val activePaymentAccount = paymentAccounts.findFirstActive()
        when {
            activePaymentAccount != null -> refreshZalveTix(activePaymentAccount.id)
            else -> view?.showEmptyState()
        }
    }

    /**
     * hasAccessToPlus must be exactly true. A null user or a false value both lead to the sign-up
     * screen.
     */
    private fun onUserLoaded(user: User?) {
        if (user?.hasAccessToPlus == true) {
            view?.showPlusDetails()
        } else {
            view?.showPlusSignUp()
        }
    }

    // Compares the current user's id with the id of the family account's admin, both as text.
    private suspend fun isAdminForZalveTix(zalveTix: ZalveTix) : Boolean {
        // When there is no current user, currentUserId is null and toString yields "null", so that
        // text is what gets compared with the admin's id.
        val currentUserId = accountRepository.getCurrentUser()?.id?.id
        return currentUserId.toString() == zalveTix.admin.id.id
    }

}

/*
 * Shows the app menu as a list and serves as the view for a MenuPresenter. onContentCreated
 * creates the presenter, sets up the RecyclerView and the flag source, in that order. Adapter
 * clicks and app events go to the presenter, which calls back into the show* methods to navigate,
 * open URLs, system settings or share sheets. The presenter follows the view lifecycle: onAttach
 * on attach, stop on detach and onDestroy when the view is destroyed. parkingType and
 * paymentManager are shared state that getDialogConfig reads whenever the dialog configuration is
 * applied again.
 */
package app.menu2

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import app.account.AccountFragment
import app.account.ui.CreateAccountFragment
import app.ui.binding.RecyclerProgressBinding
import debug.ui.DebugFeatureFlags
import debug.ui.DebugPresenterFactory
import app.debugsettings.DebugSettingsFragment
import app.events.AppEvent
import app.factory.createGateway
import app.factory.createNullSink
import app.factory.createReceiverRegistry
import zalvetix.ZalveTix
import app.zalvetix.ui.AdminDetailsFragment
import app.zalvetix.ui.MemberDetailsFragment
import app.zalvetix.ui.OpenZalveTixFragment
import favorite.settings.FavoriteSettingsFragment
import app.info.AboutFragment
import app.info.HelpFragment
import app.login.LoginFragment
import app.menu.MenuItem
import app.menu.createMenuPresenter
import app.menu.MenuView
import app.menu3.MenuAdapter
import app.menu3.MenuListener
import app.parking.ParkingType
import app.platform.PackageInfoReader
import app.platform.SystemSettings
import plus.PlusSignUpFragment
import app.rating.RateScreen
import app.resources.ResourceIds
import app.resources.ResourceIds2
import app.screens.Callback
import app.screens.DialogConfig
import app.settings.theme.SelectThemeFragment
import app.widget.DividerItemDecoration
import businessaccount.BusinessInfoScreen
import com.bluelinelabs.conductor.Controller
import com.google.firebase.messaging.FirebaseMessaging
import plus.screen.PlusDetailsScreen
import se.drareto.client.android.base.feature.onboarding.OnboardingFragment
import se.drareto.client.android.base.feature.onboarding.OnboardingWelcomeActivity
import se.drareto.client.android.base.screen.BaseActivity2
import se.drareto.client.android.base.screen.BaseScreenFragment
import se.drareto.client.android.presenter.menu.MenuItem2
import se.drareto.client.android.presenter.menu.MenuPresenter

class MenuFragment : BaseScreenFragment(), MenuView, MenuListener {

    /**
     * Non-null only between onCreateView and onDestroyView, so every requireBinding call must fall
     * inside that window.
     */
    private var binding: RecyclerProgressBinding? = null
    /**
     * Stays null if no activity was present in initPresenter; every forwarding call uses ?. so it
     * then does nothing.
     */
    private var presenter: MenuPresenter? = null
    private var adapter: MenuAdapter? = null
    /**
     * Flag source created in initPaymentState and passed to getLogo by getDialogConfig; a null
     * value still reaches getLogo.
     */
    private var paymentManager: DebugFeatureFlags? = null

    /**
     * Null until the presenter calls showExpressLogo or showDefaultLogo, so the first
     * getDialogConfig can see null.
     */
    private var parkingType: ParkingType? = null

    /**
     * Called when root view is being created and given the chance to bind fields.
     *
     * @param view The view that was created.
     */
    override fun onContentCreated(view: View) {
        super.onContentCreated(view)
        // Conductor keeps the view when the controller is detached, so binding and adapter survive
        // detach and are only released in onDestroyView.
        retainViewMode = Controller.RetainViewMode.RETAIN_DETACH
        initPresenter()
        setupRecyclerView()
        // Runs last, so paymentManager is set before applyConfigToActivity can read it through
        // getDialogConfig.
        initPaymentState()
    }

    private fun initPaymentState() {
        activity?.let { context ->
            paymentManager = DebugPresenterFactory.createDebugFeatureFlags(context.applicationContext)
            // The == true check treats a null paymentManager as disabled, so the configuration is
            // reapplied only when the flag check returns true.
            if (paymentManager?.isFeatureEnabled(false) == true) {
                applyConfigToActivity()
            }
        }
    }

    private fun initPresenter() {
        // The application context is passed so the presenter and its collaborators do not hold the
        // activity; the version code is converted to a String before it is passed.
        activity?.let { context ->
            presenter = createMenuPresenter(
                    context.applicationContext,
                    this,
                    "Firebase",
                    createReceiverRegistry(context.applicationContext),
                    createGateway(context.applicationContext),
                    createNullSink(),
                    PackageInfoReader.getVersionCode(context).toString())
        }
    }

    private fun setupRecyclerView() {
        activity?.apply {
            // Uses the activity as the layout manager's context and needs the binding, so it can
            // run only after onCreateView.
            requireBinding().list.layoutManager = LinearLayoutManager(this)
            // The divider decoration is added only when the drawable resource resolves; otherwise
            // the list has no dividers.
            ContextCompat.getDrawable(this, ResourceIds.divider)?.let {
                requireBinding().list.addItemDecoration(DividerItemDecoration(it))
            }
        }

        // The adapter gets this fragment as its MenuListener, so item clicks come back to
        // onMenuItemClicked and the other listener methods, which forward them to the presenter.
        adapter = MenuAdapter(this)
        requireBinding().list.adapter = adapter
    }

    private fun requireBinding(): RecyclerProgressBinding {
        // Throws NullPointerException if called before inflation or after onDestroyView clears the
        // field.
        return binding!!
    }

    /**
     * Inflates the menu layout and returns its root view.
     *
     * @param inflater The inflater that can be used to inflate the [android.view.View].
     * @param container The container that can be used to inflate the [android.view.View].
     * @param savedViewState The saved view state.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        // Runs before the binding is inflated, so that the view content is bound by the time
        // onContentCreated uses requireBinding.
        registerContentListener()

        // attachToRoot is false because the container attaches the returned root itself.
        binding = RecyclerProgressBinding.inflate(inflater, container, false)
        return requireBinding().root
    }

    override fun onAttach(view: View) {
        super.onAttach(view)
        presenter?.onAttach()
    }

    override fun onDetach(view: View) {
        super.onDetach(view)
        presenter?.stop()
    }

    override fun onDestroyView(view: View) {
        super.onDestroyView(view)
        presenter?.onDestroy()
        // Dropping the binding releases the view hierarchy; any later requireBinding call throws.
        binding = null
    }

    /**
     * Forwards a received event to the presenter.
     *
     * @param appEvent The received event.
     */
    override fun onEventReceived(appEvent: AppEvent) {
        presenter?.onAppEvent(appEvent)
    }

    /** User clicked menu item */
    override fun onMenuItemClicked(menuItem: MenuItem) {
        presenter?.onMenuItemClicked(menuItem)
    }

    override fun onLearnMore() {
        presenter?.onLearnMore()
    }

    override fun onExpressEnabled() {
        presenter?.onExpressEnabled()
    }

    override fun onExpressNotEnabled() {
        presenter?.onExpressNotEnabled()
    }

    override fun showRateDialog() {
        // A RateScreen already registered under this tag is reused instead of creating a second
        // instance.
        val fragment = activityFragmentManager?.findFragmentByTag(RateScreen.TAG)
        showFragment(fragment as? RateScreen ?: RateScreen.newInstance(), RateScreen.TAG)
    }

    /** Ask the user for confirmation, then fetch the push token for the presenter */
    override fun showPushNotificationsDialog() {
        showConfirmDialog(
                getStringResource(ResourceIds2.pushDialogTitle),
                getStringResource(ResourceIds2.pushDialogMessage),
                getStringResource(ResourceIds2.pushDialogPositive),
                getStringResource(ResourceIds2.pushDialogNegative),
                null,
                object : Callback {
                    // Declining does nothing, so the presenter is not told and gets no token call.
                    override fun onDismiss() {
                    }

                    override fun onConfirm() {
                        requestPushToken()
                    }
                })
    }

    private fun requestPushToken() {
        // The token arrives asynchronously; a failed task reports null, so the presenter gets one
        // onPushTokenReceived call per confirmed dialog.
        FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
            if (task.isSuccessful) {
                presenter?.onPushTokenReceived(task.result)
            } else {
                presenter?.onPushTokenReceived(null)
            }
        }
    }

    override fun showLogin() {
        showFragment(LoginFragment.newInstance(), LoginFragment.tag)
    }

    /** Show the list of menu items  */
    override fun showMenuItems(items: List<MenuItem2>) {
        // Items sent before setupRecyclerView creates the adapter are dropped.
        adapter?.setItems(items)
    }

    override fun showMemberDetails(zalveTix: ZalveTix) {
        navigateTo(MemberDetailsFragment(zalveTix))
    }

    override fun showAdminDetails(zalveTix: ZalveTix) {
        navigateTo(AdminDetailsFragment(zalveTix))
    }

    /** Show the notifications settings screen  */
    override fun showNotifications() {
        // Without an attached activity neither settings screen opens.
        activity?.let { SystemSettings.openNotificationSettings(it) }
    }

    /** Show the settings screen  */
    override fun showSettings() {
        activity?.let { SystemSettings.openAppSettings(it) }
    }

    override fun showCreateAccount() {
        showFragment(CreateAccountFragment.newInstance(), CreateAccountFragment.tag)
    }

    override fun showPlusSignUp() {
        navigateTo(PlusSignUpFragment())
    }

    /** No family account yet: offer to open one */
    override fun showEmptyState() {
        navigateTo(OpenZalveTixFragment())
    }

    override fun showFavoriteSettings() {
        navigateTo(FavoriteSettingsFragment())
    }

    override fun showAccount() {
        navigateTo(AccountFragment())
    }

    /** Restart at the onboarding welcome screen  */
    override fun showOnboardingWelcome() {
        startActivityAndCloseThis(OnboardingWelcomeActivity::class.java)
    }

    override fun showOnboardingDialog() {
        // Same reuse as for the rate dialog: a fragment found under the onboarding tag is shown
        // again rather than recreated.
        val fragment = activityFragmentManager?.findFragmentByTag(OnboardingFragment.tag)
        showFragment(fragment as? OnboardingFragment ?: OnboardingFragment.newInstance(), OnboardingFragment.tag)
    }

    override fun showHelp() {
        navigateTo(HelpFragment())
    }

    /** Show the about us screen  */
    override fun showAbout() {
        navigateTo(AboutFragment())
    }

    override fun showMessage(url: Int) {
        // The url argument is a string resource id; it is resolved to text and then opened as a
        // URL.
        val messageUrl = getStringResource(url)
        openUrl(messageUrl)
    }

    override fun showPlusDetails() {
        navigateTo(PlusDetailsScreen())
    }

    /**
     * As in showMessage, the int is a string resource id resolved before it is opened.
     */
    override fun showErrorCode(url: Int) {
        openUrl(getStringResource(url))
    }

    /** Show the Express logo  */
    override fun showExpressLogo() {
        // Stores the type first and then reapplies the configuration, so getDialogConfig passes
        // the new type to getLogo.
        parkingType = ParkingType.Express
        applyConfigToActivity()
    }

    /** Show the default logo  */
    override fun showDefaultLogo() {
        parkingType = ParkingType.Default
        applyConfigToActivity()
    }

    override fun showBusinessInfo() {
        navigateTo(BusinessInfoScreen())
    }

    override fun showBadge(name: Int) {
        // The name argument is a string resource id that resolves to the URL that is opened.
        openUrl(getStringResource(name))
    }

    override fun showShare() {
        val intent = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            // The shared text is the resource string followed directly by the activity's package
            // name, with no separator.
            putExtra(Intent.EXTRA_TEXT, getStringResource(ResourceIds2.shareAppText) + activity?.packageName)
        }
        // The chooser lets the user pick the target app and uses the menu_share string as its
        // title.
        startActivity(Intent.createChooser(intent, getStringResource(ResourceIds2.menu_share)))
    }

    override fun showSelectTheme() {
        showFragment(SelectThemeFragment.newInstance(), SelectThemeFragment.tag)
    }

    override fun showDebugSettings() {
        navigateTo(DebugSettingsFragment())
    }

    override fun getDialogConfig(): DialogConfig {
        // Built on each call from the current paymentManager and parkingType; the null title and
        // false flag are fixed values.
        return DialogConfig(null, getLogo(paymentManager, parkingType), false)
    }

    private fun startActivityAndCloseThis(activityClazz: Class<*>) {
        activity?.let {
            val onboardingWelcomeIntent = Intent(it, activityClazz)
            // NEW_TASK together with CLEAR_TASK clears the current task, so the started activity
            // becomes its root and Back cannot return to this menu.
            onboardingWelcomeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            startActivity(onboardingWelcomeIntent)
            // Applies the BaseActivity2 enter and exit animations to this transition instead of
            // the default ones.
            it.overridePendingTransition(BaseActivity2.enterAnimation(), BaseActivity2.exitAnimation())
        }
    }

    /**
     * Only ActivityNotFoundException is caught; any other exception from startActivity propagates.
     */
    private fun openUrl(url: String) {
        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (e: ActivityNotFoundException) {
            // No app can open the URL; nothing to do.
        }
    }

}

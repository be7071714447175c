/*
 * Hosts the app's main screen: a Conductor router inside the content frame holds the controller
 * back stack, and a bottom navigation bar swaps the router's root between four screens. A
 * presenter built in onCreate drives the activity through the BaseActivityView callbacks, which
 * show dialogs, replace the back stack with a ticket detail, toggle the offline footer or update
 * the tickets badge. Connectivity changes reach the presenter through a network callback, and
 * ParkingDidChangeEvent broadcasts reach it through a receiver. Both are registered in onResume
 * and removed in onPause. The router must be attached before any callback that touches it runs.
 */
package se.drareto.client.android.base.screen

import com.bluelinelabs.conductor.Conductor
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.Router
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.changehandler.FadeChangeHandler
import com.bluelinelabs.conductor.changehandler.HorizontalChangeHandler
import androidx.transition.Slide
import androidx.transition.TransitionManager
import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.Network
import android.os.Bundle
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.annotation.IdRes
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.core.view.WindowCompat
import app.evcharging.screen.PriraVanFragment
import com.google.android.material.tabs.TabLayout
import app.view.registerReceiverCompat
import app.ui.binding.AppBarNavigationBinding
import errors.BaseActivityView
import errors.createBaseActivityPresenter
import evcharging.PriraVan
import app.events.AppEvent
import app.events.EventListener
import app.events.ParkingDidChangeEvent
import app.factory.createActivityHelper
import app.factory.createGateway
import app.factory.createReceiverRegistry
import app.factory.createStorage
import app.obrolix.ObroLixDetailFragment
import app.longterm.model.SylaTroId
import app.menu2.MenuFragment
import app.message.ui.MessageFragment
import messages.Message
import app.info.NewsFragment
import parkingzone.ParkingZone
import app.platform.configure
import app.platform.AppIdProvider
import app.platform.PackageInfoReader
import app.parking.receipt.ParkedInFragment
import app.parking.receipt.CyraToReceiptFragment
import res.ColorRes
import res.ResourceArrays
import res.ResourceMenus
import res.ResourceStrings
import app.resources.ViewIds
import app.screens.BaseDialogController
import app.screens.DialogConfig
import se.drareto.client.android.base.feature.vehicle.VehicleListFragment2
import se.drareto.client.android.presenter.BaseActivityPresenter
import shortterm.CyraTo
import ui.tickets.TicketsRootFragment
import app.zones.StartFragment

class BaseActivity : BaseActivity2(), BaseActivityView, EventListener {
    /**
     * Assigned in onCreate before setContentView; any access earlier throws because the property
     * is lateinit.
     */
    private lateinit var binding: AppBarNavigationBinding

    /**
     * Stays null until initPresenter runs, so every call goes through ?. and is silently skipped
     * before then.
     */
    private var presenter: BaseActivityPresenter? = null

    /**
     * Kept from onCreateOptionsMenu so that updateMenuVisibility can reach the action item later.
     */
    private var menu: Menu? = null

    /**
     * Non-null exactly while a StateReceiver is registered; this keeps onResume from registering
     * twice and onPause from unregistering a receiver that was never registered.
     */
    private var receiver: BroadcastReceiver? = null

    /**
     * When false, both the hardware back press and the toolbar home item are ignored, because the
     * home item also routes through onBackPressed.
     */
    private var backNavigationEnabled = true

    /**
     * Attached in onCreate. Any router-based helper used earlier throws because the property is
     * lateinit.
     */
    private lateinit var router: Router

    /**
     * The same instance is registered in onResume and unregistered in onPause, so each
     * registration has a matching removal.
     */
    private val networkCallback = NetworkStateCallback()

    // First controller in the back stack, if a root is set
    private val previousController: Controller?
        get() = if (router.hasRootController() && router.backstackSize > 0) {
            router.backstack[0].controller
        } else {
            null
        }

    /**
     * The last back stack entry is the visible controller; null when the stack is empty.
     */
    private val topController: Controller?
        get() = if (router.backstackSize > 0) {
            router.backstack[router.backstackSize - 1].controller
        } else {
            null
        }

    /**
     * Non-null only when the visible controller is a BaseDialogController; the toolbar action and
     * back handling use it to drive the toolbar.
     */
    private val currentConfiguration: DialogConfig?
        get() {
            val controller = topController
            return if (controller is BaseDialogController) {
                controller.getDialogConfig()
            } else {
                null
            }
        }

    /**
     * Read fresh from resources on every access. It feeds both the news dialog and the
     * hasResourceStrings flag given to the presenter.
     */
    private val resourceStrings: Array<String>
        get() = resources.getStringArray(ResourceArrays.newsItems)

    /**
     * ConnectivityManager delivers these callbacks off the main thread, so each one posts to the
     * UI thread before it reaches the presenter.
     */
    private inner class NetworkStateCallback : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            runOnUiThread { presenter?.onNetworkConnectionChanged(true) }
        }

        override fun onLost(network: Network) {
            runOnUiThread { presenter?.onNetworkConnectionChanged(false) }
        }
    }

    /**
     * Registered only for the ParkingDidChangeEvent action (see actionFilter); each broadcast asks
     * the presenter to refresh the parking badge.
     */
    inner class StateReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            refreshPresenter()
        }
    }

    /**
     * Turns each app event into a broadcast whose action is the event name and limits it to this
     * app's package. Only the ParkingDidChangeEvent action has a receiver here, and only between
     * onResume and onPause.
     */
    override fun onEvent(event: AppEvent) {
        val intent = Intent(event.name)
        intent.setPackage(AppIdProvider.getApplicationId())
        sendBroadcast(intent)
    }

    override fun onParkingChanged() {
        StartupChecker(this).check()
    }

    /**
     * An existing NewsFragment with this tag is reused, so repeated prompts do not stack new
     * instances.
     */
    override fun showPlusTrialPrompt() {
        val tag = NewsFragment.className
        var fragment = supportFragmentManager.findFragmentByTag(tag) as? NewsFragment
        if (fragment == null) {
            fragment = NewsFragment.newInstance(getString(ResourceStrings.newsTitle), resourceStrings)
        }
        showDialogFragment(fragment, tag)
    }

    override fun showMainScreen() {
        // Only the first start sets a root. After recreation, Conductor restores the back stack
        // from savedInstanceState, so the start screen is not pushed over it.
        if (!router.hasRootController()) {
            val startController = StartFragment()
            router.setRoot(RouterTransaction.with(startController).tag("StartController"))
        }
    }

    /**
     * Replaces the whole back stack with two entries, tickets root then the parked-in detail, so
     * back from the detail returns to the tickets list. The tab is selected without notifying,
     * because notifying would run showMapScreen and reset the stack to a bare tickets root.
     */
    override fun showCyraTo(parking: CyraTo) {
        val fragment = ParkedInFragment(parking, registerForStopParkingAssistance = false)
        val transactions = arrayOf(
            RouterTransaction
                .with(TicketsRootFragment())
                .pushChangeHandler(HorizontalChangeHandler())
                .popChangeHandler(HorizontalChangeHandler()),
            RouterTransaction
                .with(fragment)
                .pushChangeHandler(HorizontalChangeHandler())
                .popChangeHandler(HorizontalChangeHandler())
        )
        router.setBackstack(transactions.toList(), null)
        selectTab(ViewIds.navTickets, false)
    }

    override fun showMessage(message: Message) {
        val tag = MessageFragment.tag
        var fragment = supportFragmentManager.findFragmentByTag(tag) as? MessageFragment
        if (fragment == null) {
            fragment = MessageFragment.newInstance(message)
        }
        showDialogFragment(fragment, tag)
    }

    override fun showOffline() {
        setContentVisible(false)
    }

    /**
     * Same two-entry stack as showCyraTo, with the PriraVan screen on top of the tickets root.
     */
    override fun showPriraVan(priraVan: PriraVan) {
        val fragment = PriraVanFragment(priraVan)
        val transactions = arrayOf(
            RouterTransaction
                .with(TicketsRootFragment())
                .pushChangeHandler(HorizontalChangeHandler())
                .popChangeHandler(HorizontalChangeHandler()),
            RouterTransaction
                .with(fragment)
                .pushChangeHandler(HorizontalChangeHandler())
                .popChangeHandler(HorizontalChangeHandler())
        )
        router.setBackstack(transactions.toList(), null)
        selectTab(ViewIds.navTickets, false)
    }

    override fun showOnline() {
        setContentVisible(true)
    }

    /**
     * Same two-entry stack as showCyraTo, with the id wrapped in SylaTroId for the detail screen.
     */
    override fun showSylaTro(id: Long, parking: ParkingZone) {
        val fragment = ObroLixDetailFragment(SylaTroId(id), parking)
        val transactions = arrayOf(
            RouterTransaction
                .with(TicketsRootFragment())
                .pushChangeHandler(HorizontalChangeHandler())
                .popChangeHandler(HorizontalChangeHandler()),
            RouterTransaction
                .with(fragment)
                .pushChangeHandler(HorizontalChangeHandler())
                .popChangeHandler(HorizontalChangeHandler())
        )
        router.setBackstack(transactions.toList(), null)
        selectTab(ViewIds.navTickets, false)
    }

    fun setBackNavigationEnabled(enabled: Boolean) {
        backNavigationEnabled = enabled
    }

    /**
     * Same two-entry stack as showCyraTo, with the receipt on top; canceled is always false here.
     */
    override fun showFinishedParking(parking: CyraTo, isPaying: Boolean) {
        val fragment = CyraToReceiptFragment(parking, canceled = false, isPaying, null)
        val transactions = arrayOf(
            RouterTransaction
                .with(TicketsRootFragment())
                .pushChangeHandler(HorizontalChangeHandler())
                .popChangeHandler(HorizontalChangeHandler()),
            RouterTransaction
                .with(fragment)
                .pushChangeHandler(HorizontalChangeHandler())
                .popChangeHandler(HorizontalChangeHandler())
        )
        router.setBackstack(transactions.toList(), null)
        selectTab(ViewIds.navTickets, false)
    }

    fun setBottomBarsVisible(visible: Boolean) {
        findViewById<View>(ViewIds.bottomBar)?.isVisible = visible
        findViewById<View>(ViewIds.bottomBarShadow)?.isVisible = visible
    }

    /**
     * The tab is selected silently so that showMapScreen runs once, not again through the
     * navigation listener.
     */
    fun returnToMapScreen() {
        showMapScreen()
        selectTab(ViewIds.navTickets, false)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results go only to the visible controller; the activity's own super handler runs only
        // when the stack is empty.
        val controller = topController
        if (controller != null) {
            controller.onActivityResult(requestCode, resultCode, data)
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onBackPressed() {
        if (!backNavigationEnabled) {
            return
        }

        // A visible StartFragment may consume back itself. Otherwise the router pops. If nothing
        // can be popped (one root left), super handles it. After a pop, the new top's toolbar
        // configuration is applied again when it is a dialog controller.
        val controller = topController
        if (controller !is StartFragment || !controller.handleBackPress()) {
            if (router.handleBack()) {
                val configuration = currentConfiguration
                if (configuration != null) {
                    applyConfiguration(configuration)
                }
            } else {
                super.onBackPressed()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The binding must exist before setContentView and before the router is attached to
        // binding.contentFrameLayout.
        binding = AppBarNavigationBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The presenter is created before updateConnectivity, which would otherwise be skipped.
        // The router is attached before startPresenter, because presenter callbacks such as
        // showMainScreen use it.
        initPresenter()
        setupBottomNavigation()
        router = Conductor.attachRouter(this, binding.contentFrameLayout, savedInstanceState)
        updateConnectivity()

        startPresenter()
        presenter?.checkPlusTrialAndMessages()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(ResourceMenus.main, menu)
        this.menu = menu
        // invalidateOptionsMenu in applyConfiguration leads back here, so the action item is
        // reevaluated after each new configuration.
        updateMenuVisibility()

        return true
    }

    override fun onDestroy() {
        super.onDestroy()

        presenter?.onDestroy()
    }

    @SuppressLint("MissingSuperCall")
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // The intent is replaced so that handleIntentExtras in the next onStart reads the new
        // extras. A new intent arriving while the activity is already started is read only at a
        // later onStart.
        setIntent(intent)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> { onBackPressed(); true }
            // The action item confirms through the visible dialog controller's listener; it does
            // nothing when the top is not a BaseDialogController.
            ViewIds.menuAction -> { currentConfiguration?.listener?.onConfirm(); true }
            else -> false
        }
    }

    override fun onPause() {
        super.onPause()
        // Unregistering here pairs with registerNetwork in onResume; registering the same callback
        // twice would make ConnectivityManager throw.
        unregisterNetwork()
        unregisterStateReceiver()
    }

    override fun onResume() {
        super.onResume()
        registerNetwork()
        registerStateReceiver()
    }

    override fun onStart() {
        super.onStart()

        // Extras go to the presenter before the startup check runs.
        handleIntentExtras()
        onParkingChanged()
    }

    override fun onStop() {
        super.onStop()

        notifyPresenterStop()
    }

    override fun updateParkingBadge(unsignedParkingCount: Int, isTicketPurchaseVisible: Boolean) {
        val badge = binding.bottomNavigation.getOrCreateBadge(ViewIds.navTickets)
        // Example: 3 unsigned parkings with ticket purchase visible give a highlighted badge
        // showing 3. A count of 0 hides the badge even though its number is still set.
        val backgroundColor = if (isTicketPurchaseVisible) ColorRes.badgeHighlight else ColorRes.badgeDefault
        badge.backgroundColor = ContextCompat.getColor(this, backgroundColor)
        badge.badgeTextColor = ContextCompat.getColor(this, ColorRes.badgeText)
        badge.isVisible = unsignedParkingCount > 0
        badge.number = unsignedParkingCount
    }

    private fun updateMenuVisibility() {
        // The action item is made visible only when the dialog listener's onBackPressed returns
        // true. This method never hides the item, so otherwise it keeps its inflated visibility.
        val dialogMode = currentConfiguration?.listener?.onBackPressed() ?: false
        if (dialogMode) {
            menu?.findItem(ViewIds.menuAction)?.isVisible = true
        }
    }

    private fun updateConnectivity() {
        // Seeds the presenter with an initial connectivity state; later changes come from
        // networkCallback once it is registered in onResume.
        presenter?.onNetworkConnectionChanged(createStorage(applicationContext).isAvailable())
    }

    private fun initPresenter() {
        val context = applicationContext
        val registry = createReceiverRegistry(context)
        val activityHelper = createGateway(context)
        val permissionChecker = createActivityHelper(this)
        // True when the news string array has at least one entry.
        val hasResourceStrings = resourceStrings.size > 0
        val versionCode = PackageInfoReader.getVersionCode(context)
        val versionCodeText = PackageInfoReader.getVersionCode(context).toString()

        presenter = createBaseActivityPresenter(context, this, registry, activityHelper, this,
                permissionChecker, hasResourceStrings, versionCode, versionCodeText)
    }

    private fun registerStateReceiver() {
        if (receiver == null) {
            val stateReceiver = StateReceiver()
            receiver = stateReceiver
            // The receiver is registered through registerReceiverCompat with the static
            // actionFilter, so only ParkingDidChangeEvent actions are delivered.
            registerReceiverCompat(stateReceiver, actionFilter, false)
        }
    }

    private fun unregisterStateReceiver() {
        receiver?.let {
            unregisterReceiver(it)
            receiver = null
        }
    }

    private fun registerNetwork() {
        val manager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        manager.registerDefaultNetworkCallback(networkCallback)
    }

    private fun unregisterNetwork() {
        val manager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        manager.unregisterNetworkCallback(networkCallback)
    }

    private fun setContentVisible(visible: Boolean) {
        // The footer content slides from the bottom over 600 ms while the whole footer layout is
        // shown or hidden. showOffline hides it and showOnline shows it.
        val transition = Slide(Gravity.BOTTOM)
        transition.setDuration(600L)
        transition.addTarget(ViewIds.footerContent)

        TransitionManager.beginDelayedTransition(binding.contentFrame, transition)
        binding.footerLayout.isVisible = visible
    }

    private fun handleIntentExtras() {
        val intent = intent
        // Each id is -1 when its extra is absent; the presenter receives all three together.
        val parkingId = intent.getLongExtra("parkingId", -1)
        val sylaTroId = intent.getLongExtra("sylaTroId", -1)
        val priraVanId = intent.getLongExtra("priraVanId", -1)
        presenter?.refreshDataFromLogin(parkingId, sylaTroId, priraVanId)
    }

    private fun startPresenter() {
        presenter?.start()
    }

    private fun notifyPresenterStop() {
        // Pending refresh work is cancelled each time the activity stops; onStart runs the startup
        // check again on return.
        presenter?.cancelRefresh()
    }

    private fun setupBottomNavigation() {
        binding.bottomNavigation.setOnItemSelectedListener {
            this.onMenuItemSelected(it)
        }
    }

    private fun showStartScreen() {
        // The root is replaced unless both the root and the visible controller are already
        // StartFragment. For example, a stack of a StartFragment with a dialog on top gets a fresh
        // StartFragment root, which drops the dialog.
        val currentRoot = previousController
        val top = topController
        if (currentRoot !is StartFragment || top !is StartFragment) {
            val startController = StartFragment()
            val transactions =
                RouterTransaction
                    .with(startController)
                    .tag("StartController")
                    .pushChangeHandler(FadeChangeHandler())
                    .popChangeHandler(FadeChangeHandler())
            router.setRoot(transactions)
        }
    }

    private fun showMapScreen() {
        val currentRoot = previousController
        val top = topController
        // Example: after showCyraTo the stack is tickets root plus parked-in detail. The root
        // matches but the top does not, so tapping the tab resets to a fresh tickets root. A lone
        // tickets root is left as it is.
        if (currentRoot !is TicketsRootFragment || top !is TicketsRootFragment) {
            val startController = TicketsRootFragment()
            val transactions =
                RouterTransaction
                    .with(startController)
                    .pushChangeHandler(FadeChangeHandler())
                    .popChangeHandler(FadeChangeHandler())
            router.setRoot(transactions)
        }
    }

    private fun showVehiclesScreen() {
        val currentRoot = previousController
        val top = topController
        // Same rule as showMapScreen: the root is replaced unless the vehicle list is both root
        // and top.
        if (currentRoot !is VehicleListFragment2 || top !is VehicleListFragment2) {
            val startController = VehicleListFragment2()
            val transactions =
                RouterTransaction
                    .with(startController)
                    .pushChangeHandler(FadeChangeHandler())
                    .popChangeHandler(FadeChangeHandler())
            router.setRoot(transactions)
        }
    }

    private fun showHomeScreen() {
        val currentRoot = previousController
        val top = topController
        // Same rule as showMapScreen: the root is replaced unless MenuFragment is both root and
        // top.
        if (currentRoot !is MenuFragment || top !is MenuFragment) {
            val startController = MenuFragment()
            val transactions =
                RouterTransaction
                    .with(startController)
                    .pushChangeHandler(FadeChangeHandler())
                    .popChangeHandler(FadeChangeHandler())
            router.setRoot(transactions)
        }
    }

    private fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        onNavItemSelected(menuItem.itemId)
        // Returning true lets the bottom navigation mark the tapped item as selected.
        return true
    }

    private fun onNavItemSelected(itemId: Int) {
        // Item ids outside these four change nothing.
        when (itemId) {
            ViewIds.navMenu -> showHomeScreen()
            ViewIds.navStart -> showStartScreen()
            ViewIds.navTickets -> showMapScreen()
            ViewIds.navVehicles -> showVehiclesScreen()
        }
    }

    fun selectTab(@IdRes itemId: Int, notify: Boolean) {
        // With notify false, the listener is detached around the programmatic selection so that
        // onNavItemSelected does not run, then the usual listener is put back.
        if (!notify) {
            binding.bottomNavigation.setOnItemSelectedListener(null)
        }

        binding.bottomNavigation.selectedItemId = itemId

        if (!notify) {
            binding.bottomNavigation.setOnItemSelectedListener {
                this.onMenuItemSelected(it)
            }
        }
    }

    fun applyConfiguration(configuration: DialogConfig) {
        // The toolbar becomes the support action bar again before configure sets its icon, title
        // and cancelable flag.
        findViewById<Toolbar>(ViewIds.toolbar)?.let { toolbar ->
            setSupportActionBar(toolbar)
            supportActionBar?.let {
                configure(
                    it, configuration.iconRes, configuration.title, configuration.cancelable)
            }
        }
        invalidateOptionsMenu()

        // The tab layout is only hidden here; something else must show it again, for example
        // setTabLayoutVisible.
        if (configuration.showClose) {
            binding.tabLayout.isVisible = false
        }
    }

    fun setToolbarVisible(visible: Boolean) {
        findViewById<Toolbar>(ViewIds.toolbar)?.isVisible = visible
    }

    fun setTabLayoutVisible(visible: Boolean) {
        findViewById<TabLayout>(ViewIds.tabLayout)?.isVisible = visible
    }

    fun refreshPresenter() {
        // Called from StateReceiver on every parking-change broadcast.
        presenter?.refreshParkingBadge()
    }

    fun restoreDefaultTheme() {
        // setTheme affects only views inflated after this call, not ones already on screen.
        setTheme(se.drareto.client.android.R.style.AppTheme)
    }

    fun setLightStatusBar(light: Boolean) {
        // True asks for dark status bar icons, which suit a light background.
        WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightStatusBars = light
    }

    fun setLightNavigationBar(light: Boolean) {
        WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightNavigationBars = light
    }

    companion object {
        /**
         * Shared by all instances; it holds only the ParkingDidChangeEvent action, so other events
         * sent by onEvent are not received here.
         */
        private val actionFilter = IntentFilter(ParkingDidChangeEvent.name)
    }
}

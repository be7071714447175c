/*
 * Hosts the tickets and receipts pages in a swipeable pager tied to the activity's shared tab bar,
 * each page living in its own child router. It serves as TicketsRootCallbacks for both pages,
 * turning their requests into pushes of detail screens on its own router. The page root
 * controllers' instance ids are saved with the view state. After a restore, configureRouter uses
 * them to find the existing pages and make this screen their listener again. Tab selections are
 * reported to a TicketsRootPresenter.
 */
package ui.tickets

import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.Router
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.viewpager.RouterPagerAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.tabs.TabLayout
import app.resources.ResourceIds2
import app.resources.ViewIds
import app.screens.DialogConfig
import app.tickets.TicketsFactory
import app.ui.binding.SwipePagerBinding
import app.receipt.ReceiptDetailsFragment
import app.receipts.view.ReceiptsFragment
import app.parking.receipt.ParkedInFragment
import app.parking.receipt.CyraToReceiptFragment
import app.obrolix.ObroLixDetailFragment
import app.longterm.model.SylaTro
import debug.ui.DebugFeatureFlags
import debug.ui.DebugPresenterFactory
import receipt.Receipt
import shortterm.CyraTo
import se.drareto.client.android.base.screen.BaseActivity
import se.drareto.client.android.base.screen.BaseScreenFragment
import se.drareto.client.android.presenter.receipt.ReceiptsPresenter
import se.drareto.client.android.presenter.tickets.TicketsPresenter
import se.drareto.client.android.presenter.tickets.TicketsRootPresenter

class TicketsRootFragment : BaseScreenFragment(), TicketsRootCallbacks {

    /**
     * Created in onContentCreated with this screen as its callbacks. The tab listener uses it for
     * screen-view tracking.
     */
    private var rootPresenter: TicketsRootPresenter? = null

    /**
     * Built by DebugPresenterFactory and read only by getDialogConfig to get the logo.
     */
    private var receiptStore: DebugFeatureFlags? = null

    private var binding: SwipePagerBinding? = null

    private fun getBinding() = binding!!

    /**
     * Instance id of the tickets page's root controller. It is set when that page is created or
     * when the view state is restored, and is null until then.
     */
    private var ticketsControllerId: String? = null

    private var receiptsControllerId: String? = null

    private fun initReceiptStore() {
        activity?.let {
            this.receiptStore = DebugPresenterFactory.createDebugFeatureFlags(it.applicationContext)
        }
    }

    private fun initRootPresenter() {
        activity?.let {
            this.rootPresenter = TicketsFactory.createTicketsRootPresenter(it.applicationContext, this)
        }
    }

    /**
     * setupWithViewPager builds the tabs from the pager's titles, so tabs 0 and 1 only exist after
     * it. Their tags must match the strings that tabListener switches on.
     */
    private fun setupTabs() {
        val tabAdapter = TabPagerAdapter()
        getBinding().pager.adapter = tabAdapter

        val tabLayout = activity?.findViewById<TabLayout>(ViewIds.tabLayout)
        tabLayout?.let {
            it.visibility = View.VISIBLE
            it.setupWithViewPager(getBinding().pager)

            tabLayout.getTabAt(0)?.let { tab ->
                tab.tag = "TabTagTickets"
            }

            tabLayout.getTabAt(1)?.let { tab ->
                tab.tag = "TabTagReceipts"
            }
        }
    }

    private fun addTabListener() {
        // Adds the same listener instance that removeTabListener removes later; removal needs that
        // instance.
        activity?.findViewById<TabLayout>(ViewIds.tabLayout)?.let { tabLayout ->

            tabLayout.addOnTabSelectedListener(tabListener)
        }
    }

    private fun removeTabListener() {
        val tabLayout = activity?.findViewById<TabLayout>(ViewIds.tabLayout)
        tabLayout?.removeOnTabSelectedListener(tabListener)
    }

    override fun getDialogConfig(): DialogConfig {
        // Until onContentCreated runs initReceiptStore, the flags object passed to getLogo is
        // null.
        return DialogConfig(null, getLogo(this.receiptStore), false, null, false)
    }

    override fun onContentCreated(view: View) {
        super.onContentCreated(view)

        retainViewMode = Controller.RetainViewMode.RETAIN_DETACH

        // Both objects are made before the config is applied and the tabs are wired, so
        // getDialogConfig and the tab listener find them set. start runs last, once the tabs
        // exist.
        initRootPresenter()
        initReceiptStore()
        applyConfigToActivity()
        setupTabs()
        // The listener is added here and removed again in onDestroyView.
        addTabListener()
        rootPresenter?.start()
    }

    /**
     * The shared tab bar is hidden while the view is built; setupTabs makes it visible again.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        registerContentListener()
        (activity as? BaseActivity)?.setTabLayoutVisible(false)
        binding = SwipePagerBinding.inflate(inflater, container, false)
        return getBinding().root
    }

    override fun onDestroyView(view: View) {
        super.onDestroyView(view)
        // Undoes addTabListener, so a later view does not add a second listener to the shared tab
        // bar.
        removeTabListener()
    }

    override fun showTabs() {
        // Called by the tickets page just before its view is destroyed. It does nothing if the
        // activity has no tab bar.
        activity?.findViewById<View>(ViewIds.tabLayout)?.let { view->
            view.visibility = View.VISIBLE
        }
    }

    override fun showSylaTro(sylaTro: SylaTro) {
        navigateTo(ObroLixDetailFragment(sylaTro.id, sylaTro.parkingZone))
    }

    override fun showParking(parking: CyraTo) {
        navigateTo(ParkedInFragment(parking, registerForStopParkingAssistance = false))
    }

    override fun showReceipt(receipt: Receipt) {
        navigateTo(ReceiptDetailsFragment(receipt))
    }

    override fun showParkingDetails(parking: CyraTo, animated: Boolean, replaceTop: Boolean) {
        // Reads the top entry of this screen's own router. An empty back stack gives null, and
        // nothing is pushed.
        val chain = if (router.backstackSize > 0) router.backstack[router.backstackSize - 1] else null

        // Only push when this screen is the top of the back stack
        chain?.let {
            // For example, if a receipt details screen was pushed over this one, that screen is on
            // top and the request is dropped.
            if (it.controller is TicketsRootFragment) {
                navigateTo(CyraToReceiptFragment(parking, animated, replaceTop, null))
            }
        }

    }

    override fun onSaveViewState(view: View, outState: Bundle) {
        super.onSaveViewState(view, outState)

        outState.putString(STATE_TICKET_CONTROLLER_ID, ticketsControllerId)
        outState.putString(STATE_RECEIPT_CONTROLLER_ID, receiptsControllerId)
    }

    override fun onRestoreViewState(view: View, savedInstanceState: Bundle) {
        super.onRestoreViewState(view, savedInstanceState)

        // configureRouter's restore path finds the pages only through these ids. When they are
        // null there, no listener is reassigned.
        ticketsControllerId = savedInstanceState.getString(STATE_TICKET_CONTROLLER_ID)
        receiptsControllerId = savedInstanceState.getString(STATE_RECEIPT_CONTROLLER_ID)
    }

    /**
     * Maps a tab's tag to the presenter class whose simple name is reported as the screen view.
     * Untagged tabs, reselection and unselection report nothing.
     */
    private var tabListener: TabLayout.OnTabSelectedListener = object : TabLayout.OnTabSelectedListener {
        override fun onTabReselected(tab: TabLayout.Tab?) {
        }

        override fun onTabSelected(tab: TabLayout.Tab?) {
            when (tab?.tag) {
                "TabTagTickets" -> {
                    rootPresenter?.trackScreenView(TicketsPresenter::class.simpleName)
                }
                "TabTagReceipts" -> {
                    rootPresenter?.trackScreenView(ReceiptsPresenter::class.simpleName)
                }
            }
        }

        override fun onTabUnselected(tab: TabLayout.Tab?) {

        }
    }

    companion object {
        const val STATE_TICKET_CONTROLLER_ID = "saved_tickets_controller_instance_id"
        const val STATE_RECEIPT_CONTROLLER_ID = "saved_receipts_controller_instance_id"
    }

    private inner class TabPagerAdapter : RouterPagerAdapter(this@TicketsRootFragment) {
        /**
         * Position 0 is tickets and position 1 is receipts. Any position other than 0 gets the
         * receipts title.
         */
        override fun getCount() = 2

        override fun getPageTitle(position: Int): CharSequence {
            return getStringResource(if (position == 0) ResourceIds2.ticketsTabTitle else ResourceIds2.receiptsTabTitle)
        }

        /**
         * Called by the pager for each page's child router. A router without a root is new, so the
         * page controller is created, its instance id recorded for saving, and this screen set as
         * its listener before it becomes the root.
         */
        override fun configureRouter(router: Router, position: Int) {
            if (!router.hasRootController()) {
                when (position) {
                    0 -> {
                        val ticketsFragment = TicketsFragment()
                        ticketsControllerId = ticketsFragment.instanceId
                        ticketsFragment.listener = this@TicketsRootFragment
                        router.setRoot(RouterTransaction.with(ticketsFragment))
                    }
                    1 -> {
                        val receiptsFragment = ReceiptsFragment()
                        receiptsControllerId = receiptsFragment.instanceId
                        receiptsFragment.listener = this@TicketsRootFragment
                        router.setRoot(RouterTransaction.with(receiptsFragment))
                    }
                }
            } else {
                // Pages already exist after a restore: reattach this screen as their listener
                val ticketsControllerId = ticketsControllerId
                // Both ids are tried against whichever page router was passed in. A lookup that
                // finds nothing, or finds a controller of the other type, is skipped by the safe
                // call and the cast. The local copies let the nullable properties be smart-cast.
                if (ticketsControllerId != null) {
                    router.getControllerWithInstanceId(ticketsControllerId)?.let { controller ->
                        (controller as? TicketsFragment)?.listener = this@TicketsRootFragment
                    }
                }
                val receiptsControllerId = receiptsControllerId
                if (receiptsControllerId != null) {
                    router.getControllerWithInstanceId(receiptsControllerId)?.let { controller ->
                        (controller as? ReceiptsFragment)?.listener = this@TicketsRootFragment
                    }
                }
            }
        }
    }
}

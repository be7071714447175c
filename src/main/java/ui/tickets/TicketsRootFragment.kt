package ui.tickets

import app.navigation.d_2
import app.navigation.j_2
import app.navigation.k_2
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
import app.receipt.ReceiptsFragment
import app.parking.receipt.ParkedInFragment
import app.parking.receipt.CyraToReceiptFragment
import app.obrolix.ObroLixDetailFragment
import app.longterm.model.SylaTro
import debug.ui.DebugFeatureFlags
import debug.ui.DebugPresenterFactory
import receipt.Receipt
import shortterm.CyraTo
import se.drareto.client.android.base.screen.BaseScreenFragment
import se.drareto.client.android.presenter.receipt.ReceiptsPresenter
import se.drareto.client.android.presenter.tickets.TicketsPresenter
import se.drareto.client.android.presenter.tickets.TicketsRootPresenter

/**
 * Holds the tickets and receipts pages, routes their callbacks to pushed screens, and saves the
 * page ids across a restore.
 */
class TicketsRootFragment : BaseScreenFragment(), TicketsRootCallbacks {

    private var rootPresenter: TicketsRootPresenter? = null

    private var receiptStore: DebugFeatureFlags? = null

    private var binding: SwipePagerBinding? = null

    private fun getBinding() = binding!!

    private var ticketsControllerId: String? = null

    private var receiptsControllerId: String? = null

    private fun initReceiptStore() {
        Ch()?.let {
            this.receiptStore = DebugPresenterFactory.createDebugFeatureFlags(it.applicationContext)
        }
    }

    private fun initRootPresenter() {
        Ch()?.let {
            this.rootPresenter = TicketsFactory.createTicketsRootPresenter(it.applicationContext, this)
        }
    }

    private fun setupTabs() {
        val tabAdapter = TabPagerAdapter()
        getBinding().pager.adapter = tabAdapter

        // The tab layout belongs to the activity, not this binding, so it can be missing and then
        // no tags are set.
        val tabLayout = Ch()?.findViewById<TabLayout>(ViewIds.tabLayout)
        tabLayout?.let {
            it.visibility = View.VISIBLE
            it.setupWithViewPager(getBinding().pager)

            // These tags are the keys tabListener switches on; a tab with no tag is ignored on
            // selection.
            tabLayout.B(0)?.let { tab ->
                tab.s("TabTagTickets")
            }

            tabLayout.B(1)?.let { tab ->
                tab.s("TabTagReceipts")
            }
        }
    }

    private fun addTabListener() {
        Ch()?.findViewById<TabLayout>(ViewIds.tabLayout)?.let { tabLayout ->

            tabLayout.J(tabListener)
        }
    }

    private fun removeTabListener() {
        val tabLayout = Ch()?.findViewById<TabLayout>(ViewIds.tabLayout)
        tabLayout?.h(tabListener)
    }

    override fun getDialogConfig(): DialogConfig {
        // Both values come from fields set in content setup, so they may be null before that runs.
        return DialogConfig(null, configResourceFor(this.receiptStore), false, null, false)
    }

    override fun onContentClicked(view: View) {
        super.onContentClicked(view)

        Pi(d_2.g_2.RETAIN_DETACH)

        initRootPresenter()
        initReceiptStore()
        setupToolbar()
        setupTabs()
        // The listener is removed here and only added again in ni.
        removeTabListener()
        rootPresenter?.start()
    }

    override fun li(inflater: LayoutInflater, container: ViewGroup, savedInstanceState: Bundle?): View {
        hideTabs()
        binding = SwipePagerBinding.inflate(inflater, container, false)
        return getBinding().root
    }

    override fun ni(view: View) {
        super.ni(view)
        addTabListener()
    }

    override fun showTabs() {
        Ch()?.findViewById<View>(ViewIds.tabLayout)?.let { view->
            view.visibility = View.VISIBLE
        }
    }

    override fun showSylaTro(sylaTro: SylaTro) {
        pushScreen(ObroLixDetailFragment(sylaTro.id, sylaTro.zone, null))
    }

    override fun showParking(parking: CyraTo) {
        pushScreen(ParkedInFragment(parking, showToast = false))
    }

    override fun showReceipt(receipt: Receipt) {
        pushScreen(ReceiptDetailsFragment(receipt))
    }

    override fun showParkingDetails(parking: CyraTo, animated: Boolean, replaceTop: Boolean) {
        // Reads the last back-stack entry; an empty stack gives null and nothing is pushed.
        val chain = if (Qh().j() > 0) Qh().i()[Qh().j() - 1] as k_2 else null

        // Only push when this screen is the top of the back stack
        chain?.let {
            if (it.a() is TicketsRootFragment) {
                pushScreen(CyraToReceiptFragment(parking, animated, replaceTop, null))
            }
        }

    }

    override fun ui(outState: Bundle) {
        super.ui(outState)

        // Ids of the page controllers, kept so a restored pager can find the existing pages again.
        outState.putString(STATE_TICKET_CONTROLLER_ID, ticketsControllerId)
        outState.putString(STATE_RECEIPT_CONTROLLER_ID, receiptsControllerId)
    }

    override fun si(savedInstanceState: Bundle) {
        super.si(savedInstanceState)

        ticketsControllerId = savedInstanceState.getString(STATE_TICKET_CONTROLLER_ID)
        receiptsControllerId = savedInstanceState.getString(STATE_RECEIPT_CONTROLLER_ID)
    }

    private var tabListener: TabLayout.d_2 = object : TabLayout.d_2 {
        override fun c(tab: TabLayout.g_2?) {
        }

        override fun b(tab: TabLayout.g_2?) {
            // Each tag is mapped to the presenter class name given to the root presenter.
            when (tab?.i()) {
                "TabTagTickets" -> {
                    rootPresenter?.onTabSelected(TicketsPresenter::class.simpleName)
                }
                "TabTagReceipts" -> {
                    rootPresenter?.onTabSelected(ReceiptsPresenter::class.simpleName)
                }
            }
        }

        override fun a(tab: TabLayout.g_2?) {

        }
    }

    companion object {
        const val STATE_TICKET_CONTROLLER_ID = "saved_tickets_controller_instance_id"
        const val STATE_RECEIPT_CONTROLLER_ID = "saved_receipts_controller_instance_id"
    }

    private inner class TabPagerAdapter : d1.a_2(this@TicketsRootFragment) {
        /**
         * Always two pages: position 0 is tickets and 1 is receipts.
         */
        override fun e() = 2

        override fun g(position: Int): CharSequence {
            return getString(if (position == 0) ResourceIds2.ticketsTabTitle else ResourceIds2.receiptsTabTitle)
        }

        override fun u(router: j_2, position: Int) {
            // A router with no content is filled with a fresh page, and its id is saved.
            if (!router.v()) {
                when (position) {
                    0 -> {
                        val ticketsFragment = TicketsFragment()
                        ticketsControllerId = ticketsFragment.Kh()
                        ticketsFragment.listener = this@TicketsRootFragment
                        router.f0(k_2.g.a(ticketsFragment))
                    }
                    1 -> {
                        val receiptsFragment = ReceiptsFragment()
                        receiptsControllerId = receiptsFragment.Kh()
                        receiptsFragment.listener = this@TicketsRootFragment
                        router.f0(k_2.g.a(receiptsFragment))
                    }
                }
            } else {
                // Pages already exist after a restore: reattach this screen as their listener
                val ticketsControllerId = ticketsControllerId
                // A null id, such as after a restore with nothing saved, skips the relink for that
                // page.
                if (ticketsControllerId != null) {
                    router.l(ticketsControllerId)?.let { controller ->
                        (controller as? TicketsFragment)?.listener = this@TicketsRootFragment
                    }
                }
                val receiptsControllerId = receiptsControllerId
                if (receiptsControllerId != null) {
                    router.l(receiptsControllerId)?.let { controller ->
                        (controller as? ReceiptsFragment)?.listener = this@TicketsRootFragment
                    }
                }
            }
        }
    }
}

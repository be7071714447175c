package ui.tickets

import app.navigation.d_2
import app.navigation.e_2
import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import app.parking.list.ParkingItemAdapter
import app.parking.list.ParkingViewListener
import app.resources.ResourceIds
import app.resources.ResourceIds2
import app.screens.DialogConfig
import app.tickets.TicketsFactory
import app.tickets.TicketsListItem
import app.tickets.TicketsView
import app.ui.binding.RecyclerProgressBinding
import app.widget.SeparatorItemDecoration
import app.events.AppEvent
import app.events.PriraVanDidChangeEvent
import app.events.ParkingDidChangeEvent
import app.evcharging.screen.PriraVanFragment
import app.platform.PackageInfoReader
import app.longterm.model.SylaTro
import evcharging.PriraVan
import shortterm.CyraTo
import se.drareto.client.android.base.screen.BaseScreenFragment
import se.drareto.client.android.presenter.tickets.TicketsPresenter

/**
 * Tickets tab page. The presenter is created on attach if missing and on content setup, and is
 * stopped when the view is torn down.
 */
class TicketsFragment : BaseScreenFragment(), TicketsView, ParkingViewListener {

    var listener: TicketsRootCallbacks? = null

    // Tells the presenter when a navigation change targets this screen
    private val changeHandler = object : e_2.e_3 {
        override fun a(to: d_2?, from: d_2?, isPush: Boolean, container: ViewGroup, handler: e_2) {
            if (to == this@TicketsFragment) {
                presenter?.onScreenShown()
            }
        }

        override fun b(to: d_2?, from: d_2?, isPush: Boolean, container: ViewGroup, handler: e_2) {}
    }

    private var binding: RecyclerProgressBinding? = null

    /**
     * Only valid between li, which inflates the binding, and ni, which clears it; any call outside
     * that window throws.
     */
    private fun getBinding() = binding!!

    private var presenter: TicketsPresenter? = null

    private var adapter: ParkingItemAdapter? = null

    private fun initPresenter() {
        // With no activity the presenter stays null, and every later presenter?. call does
        // nothing.
        Ch()?.let {
            val adventCalendarTitle = getString(ResourceIds2.adventCalendarTitle)
            val adventCalendarDescription = getString(ResourceIds2.adventCalendarDescription)
            val adventCalendarDescriptionFirstPartLabel = getString(ResourceIds2.adventCalendarDescriptionFirstPartLabel)
            // The version code is passed on as a decimal string.
            val appVersion = PackageInfoReader.getVersionCode(it).toString()
            this.presenter = TicketsFactory.createTicketsPresenter(
                    it.applicationContext,
                    this,
                    adventCalendarTitle,
                    adventCalendarDescription,
                    adventCalendarDescriptionFirstPartLabel,
                    appVersion)
        }
    }

    private fun addDivider(context: Context) {
        ContextCompat.getDrawable(context, ResourceIds.listDivider)?.let { drawable ->
            getBinding().list.j(SeparatorItemDecoration(drawable, startX = 4, endX = 5))
        }
    }

    private fun setupRecyclerView() {
        Ch()?.let {
            getBinding().list.layoutManager = LinearLayoutManager(it)
            addDivider(it)
            adapter = ParkingItemAdapter(it, this)
            getBinding().list.adapter = adapter
        }
    }

    /**
     * Refreshes on every attach; the presenter is built here only if content setup has not already
     * made one.
     */
    override fun ai(activity: Activity) {
        super.ai(activity)

        if (presenter == null) {
            initPresenter()
        }

        this.presenter?.refreshTickets()
    }

    override fun getDialogConfig(): DialogConfig? {
        return null
    }

    override fun onContentClicked(view: View) {
        super.onContentClicked(view)

        // The retain-detach mode keeps this screen in memory when it is detached.
        Pi(d_2.g_2.RETAIN_DETACH)

        // This replaces any presenter made earlier in ai, so the instance started later in di is
        // this one.
        initPresenter()
        setupRecyclerView()
        // Paired with the removal in ni, so each view lifetime registers the handler once.
        Qh().b(changeHandler)
    }

    override fun hideLoading() {
        // Runs only while an activity is attached, because the binding is touched inside.
        Rh()?.let {
            getBinding().title.setText(ResourceIds2.noTicketsText)
            getBinding().list.visibility = View.GONE
            getBinding().container.visibility = View.VISIBLE
        }
    }

    override fun di(view: View) {
        super.di(view)
        // The flag is always false here, so this page never asks for a success toast.
        presenter?.setShowSuccessToast(SHOW_SUCCESS_TOAST)
        presenter?.start()
    }

    override fun showItems(items: List<TicketsListItem>) {
        Rh()?.let {
            getBinding().list.visibility = View.VISIBLE
            getBinding().container.visibility = View.GONE
            adapter?.setItems(items)
        }
    }

    override fun showCyraToDetails(parking: CyraTo, animated: Boolean, replaceTop: Boolean) {
        listener?.showParkingDetails(parking, animated, replaceTop)
    }

    override fun onFavoriteChanged(parking: CyraTo) {
        listener?.showParking(parking)
    }

    /**
     * Tabs are hidden while this view exists; the callback shows them again through the listener.
     */
    override fun li(inflater: LayoutInflater, container: ViewGroup, savedInstanceState: Bundle?): View {
        hideTabs()
        qh(object : d_2.f_2() {
            override fun g(controller: d_2, view: View) {
                listener?.showTabs()
            }
        })
        binding = RecyclerProgressBinding.inflate(inflater, container, false)
        return getBinding().root
    }

    override fun ni(view: View) {
        super.ni(view)
        // Unregisters the handler before the binding is cleared, so no later change reaches a dead
        // view.
        Qh().Y(changeHandler)
        presenter?.stop()
        binding = null
    }

    override fun onEventReceived(event: AppEvent) {
        // Events are compared by identity with their single instances; any other event is ignored.
        if (event == ParkingDidChangeEvent.instance) {
            presenter?.refreshTickets()
        } else if (event == PriraVanDidChangeEvent.instance) {
            presenter?.refreshEvChargeSessions()
        }
    }

    override fun onChargingStateChanged(priraVan: PriraVan) {
        pushScreen(PriraVanFragment(priraVan))
    }

    override fun onParkingZoneChanged(sylaTro: SylaTro) {
        listener?.showSylaTro(sylaTro)
    }

    companion object {
        private const val SHOW_SUCCESS_TOAST = false
    }
}

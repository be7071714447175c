/*
 * Shows the tickets page as a list of TicketsListItem rows, or an empty-state text, inside one
 * page of the tickets root screen. A TicketsPresenter from TicketsFactory drives it through the
 * TicketsView methods. The presenter is created when the controller attaches to an activity,
 * rebuilt in onContentCreated, started when the view attaches and stopped in onDestroyView.
 * Opening details and favorites is passed up to TicketsRootCallbacks. App events and router
 * changes that land on this screen make the presenter refresh or look for a receipt.
 */
package ui.tickets

import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.ControllerChangeHandler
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
import se.drareto.client.android.R
import se.drareto.client.android.base.screen.BaseActivity
import se.drareto.client.android.base.screen.BaseScreenFragment
import se.drareto.client.android.presenter.tickets.TicketsPresenter

class TicketsFragment : BaseScreenFragment(), TicketsView, ParkingViewListener {

    /**
     * Set by the root screen when it creates or relinks this page. While it is null, every call
     * forwarded through it is dropped.
     */
    var listener: TicketsRootCallbacks? = null

    // Tells the presenter when a navigation change targets this screen
    private val changeHandler = object : ControllerChangeHandler.ControllerChangeListener {
        override fun onChangeStarted(to: Controller?, from: Controller?, isPush: Boolean, container: ViewGroup, handler: ControllerChangeHandler) {
            // Other router changes are ignored. The presenter is asked to look for a receipt only
            // when this instance is the destination, such as when the screen above it is popped.
            if (to == this@TicketsFragment) {
                presenter?.onFindReceipt()
            }
        }

        override fun onChangeCompleted(to: Controller?, from: Controller?, isPush: Boolean, container: ViewGroup, handler: ControllerChangeHandler) {}
    }

    private var binding: RecyclerProgressBinding? = null

    /**
     * Only valid between onCreateView, which inflates the binding, and onDestroyView, which clears it; any call outside
     * that window throws.
     */
    private fun getBinding() = binding!!

    private var presenter: TicketsPresenter? = null

    private var adapter: ParkingItemAdapter? = null

    /**
     * Builds the presenter with the application context, this fragment as its view, three
     * localized section titles and the app version code as text. Without an activity nothing is
     * built, and any earlier presenter stays.
     */
    private fun initPresenter() {
        activity?.let {
            val evChargeSessionsTitle = getStringResource(R.string.ev_charging_title)
            val shortTermParkingsTitle = getStringResource(R.string.title_short_term)
            val longTermParkingsTitle = getStringResource(R.string.title_long_term)
            val appVersion = PackageInfoReader.getVersionCode(it).toString()
            this.presenter = TicketsFactory.createTicketsPresenter(
                    it.applicationContext,
                    this,
                    evChargeSessionsTitle,
                    shortTermParkingsTitle,
                    longTermParkingsTitle,
                    appVersion)
        }
    }

    private fun addDivider(context: Context) {
        // If the drawable can't be loaded, the list has no separators.
        ContextCompat.getDrawable(context, ResourceIds.listDivider)?.let { drawable ->
            getBinding().list.addItemDecoration(SeparatorItemDecoration(drawable, 4, 5))
        }
    }

    /**
     * Needs the binding, so it only works after onCreateView. The adapter gets this fragment as
     * its ParkingViewListener, so row actions come back here.
     */
    private fun setupRecyclerView() {
        activity?.let {
            getBinding().list.layoutManager = LinearLayoutManager(it)
            addDivider(it)
            adapter = ParkingItemAdapter(it, this)
            getBinding().list.adapter = adapter
        }
    }

    /**
     * The presenter is built only if none exists yet. A refresh plus receipt lookup is requested
     * on every attach to an activity.
     */
    override fun onAttach(activity: Activity) {
        super.onAttach(activity)

        if (presenter == null) {
            initPresenter()
        }

        this.presenter?.onRefreshAndFindReceipt()
    }

    override fun getDialogConfig(): DialogConfig? {
        return null
    }

    override fun onContentCreated(view: View) {
        super.onContentCreated(view)

        // In Conductor this keeps the view across a detach and reattach. A plain detach therefore
        // does not run onDestroyView, so it neither stops the presenter nor removes the listener.
        retainViewMode = Controller.RetainViewMode.RETAIN_DETACH

        // This replaces any presenter made earlier in onAttach, so the instance started later in onAttach(view) is
        // this one.
        initPresenter()
        setupRecyclerView()
        // Paired with the removal in onDestroyView, so each view lifetime registers the handler once.
        router.addChangeListener(changeHandler)
    }

    /**
     * Despite its name, this shows the empty state: the no-tickets text replaces the list. Nothing
     * happens when no activity is attached.
     */
    override fun hideLoading() {
        activity?.let {
            getBinding().title.setText(ResourceIds2.noTicketsText)
            getBinding().list.visibility = View.GONE
            getBinding().container.visibility = View.VISIBLE
        }
    }

    override fun onAttach(view: View) {
        super.onAttach(view)
        // Runs on every view attach; the matching stop is in onDestroyView.
        presenter?.start()
    }

    /**
     * Reverse of hideLoading: the list is shown, the empty-state container hidden, then the rows
     * go to the adapter.
     */
    override fun showItems(items: List<TicketsListItem>) {
        activity?.let {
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

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        registerContentListener()
        (activity as? BaseActivity)?.setTabLayoutVisible(false)
        // The shared tab bar was just hidden. This listener shows it again through the root
        // callbacks just before the view is destroyed.
        addLifecycleListener(object : Controller.LifecycleListener() {
            override fun preDestroyView(controller: Controller, view: View) {
                listener?.showTabs()
            }
        })
        binding = RecyclerProgressBinding.inflate(inflater, container, false)
        return getBinding().root
    }

    override fun onDestroyView(view: View) {
        super.onDestroyView(view)
        // The listener and presenter are shut down before the binding is cleared, since getBinding
        // throws once the binding is null.
        router.removeChangeListener(changeHandler)
        presenter?.stop()
        binding = null
    }

    override fun onEventReceived(event: AppEvent) {
        // A parking change triggers a refresh plus receipt lookup. A PriraVan change triggers only
        // a refresh, and any other event is ignored.
        if (event == ParkingDidChangeEvent) {
            presenter?.onRefreshAndFindReceipt()
        } else if (event == PriraVanDidChangeEvent) {
            presenter?.onRefresh()
        }
    }

    override fun onChargingStateChanged(priraVan: PriraVan) {
        // Unlike the parking cases, this opens the screen through navigateTo instead of the root
        // callbacks.
        navigateTo(PriraVanFragment(priraVan))
    }

    override fun onParkingZoneChanged(sylaTro: SylaTro) {
        listener?.showSylaTro(sylaTro)
    }
}

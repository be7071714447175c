/*
 * Shows the user's vehicles in a RecyclerView and hands the loading and the choices to a
 * VehicleListPresenter. The fragment builds the list and the presenter once the content exists and
 * a host activity is present. It then attaches and starts the presenter, and it stops the
 * presenter when the view is destroyed. The presenter calls back through VehicleListScreen to fill
 * the adapter or to report a selection or an empty list, and those reports go on to the navigator.
 * Row taps and add clicks go from the adapter to the presenter, and a login event or refresh makes
 * the presenter reload.
 */
package vehiclelist

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import app.events.AppEvent
import app.events.DidLoginEvent
import app.platform.PackageInfoReader
import app.resources.ResourceIds
import app.resources.ResourceIds2
import app.screens.DialogConfig
import app.ui.binding.RecyclerProgressBinding
import app.vehicle.presenter.createVehicleListPresenter
import app.vehicle.presenter.VehicleListScreen
import app.vehicle.presenter.VehicleListSection
import app.widget.SeparatorItemDecoration
import se.drareto.client.android.base.screen.BaseScreenFragment
import se.drareto.client.android.presenter.vehicle.VehicleListPresenter
import vehicle.Vehicle
import vehicle.view.VehicleListener
import vehicle.view.VehicleListAdapter

class VehicleListFragment : BaseScreenFragment(), VehicleListScreen, VehicleListener {

    /**
     * Receives selection and empty-list reports; while it is null those reports are dropped.
     */
    var listener: VehicleListNavigator? = null

    private var _binding: RecyclerProgressBinding? = null

    private val binding get() = _binding!!

    private var adapter: VehicleListAdapter? = null

    /**
     * Null until onContentCreated runs with a host activity; every use is null-safe.
     */
    private var presenter: VehicleListPresenter? = null

    /**
     * No dialog config, unlike screens that return a titled one.
     */
    override fun getDialogConfig(): DialogConfig? = null

    private fun addDivider(context: Context) {
        ContextCompat.getDrawable(context, ResourceIds.BG)?.let {
            binding.list.addItemDecoration(SeparatorItemDecoration(it, 3, 4))
        }
    }

    private fun initPresenter(context: Context) {
        val primaryText = getStringResource(ResourceIds2.VEHICLE_LIST_PRIMARY_TEXT)

        val secondaryText = getStringResource(ResourceIds2.VEHICLE_LIST_SECONDARY_TEXT)


        // The app's version code, turned into text and passed to the presenter.
        val buildNumber = PackageInfoReader.getVersionCode(context).toString()

        // The presenter gets the application context, not the activity, whatever the variable name
        // says.
        val activityContext = context.applicationContext

        presenter = createVehicleListPresenter(activityContext, this, listOf(), true, primaryText, secondaryText, buildNumber)
    }

    private fun setupRecyclerView(context: Context) {
        binding.list.layoutManager = LinearLayoutManager(context)
        addDivider(context)
        // Vehicle rows get their corner styles.
        adapter = VehicleListAdapter(context, this, showDivider = true)
        binding.list.adapter = adapter
    }

    override fun onContentCreated(view: View) {
        super.onContentCreated(view)
        activity?.let {
            setupRecyclerView(it)
            // The recycler view is set up before the presenter exists, so the adapter is already
            // in place when the presenter first sends data.
            initPresenter(it)
        }
        // Vehicles are loaded on attach, before start.
        presenter?.run {
            // When there was no activity the presenter is null, and neither call runs.
            onAttach()
            start()
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup,
            savedInstanceState: Bundle?
    ): View {
        registerContentListener()
        _binding = RecyclerProgressBinding.inflate(inflater,container,false)

        return binding.root
    }

    override fun onDestroyView(view: View) {
        super.onDestroyView(view)
        // Stops the presenter before the binding is cleared; the presenter field itself is kept.
        presenter?.stop()
        _binding = null
    }

    public override fun onEventReceived(event: AppEvent) {
        // Only the login event triggers a reload; every other event is ignored.
        if (event == DidLoginEvent) {
            presenter?.onReload() // reload vehicles
        }
    }

    override fun showVehicles(vehicles: List<Vehicle>) {
        // The presenter can send either a flat vehicle list or a sectioned one, and both go to the
        // same adapter.
        adapter?.setVehicles(vehicles)
    }

    override fun showVehicleSelection(vehicle: Vehicle) {
        listener?.onVehicleSelected(vehicle)
    }

    override fun showEmptyState() {
        // The fragment does not draw an empty state itself; it leaves that to the navigator.
        listener?.onVehicleListEmpty()
    }

    override fun showSections(sections: List<VehicleListSection>) {
        adapter?.setSections(sections)
    }

    fun refresh() {
        presenter?.onReload()
    }

    override fun onVehicleSelected(vehicle: Vehicle?) {
        // A null vehicle from the adapter returns early, so the presenter never gets null.
        presenter?.onEditVehicle(vehicle ?: return)
    }

    override fun onAddClick() {
        // Add clicks go to the presenter rather than straight to the navigator.
        presenter?.onAddVehicle()
    }
}

/*
 * Shows the user's vehicles in a list, and a tap toggles one through the presenter, which pushes
 * the list back via showVehicles. The setup order is: onCreateView registers the content listener
 * and inflates, then onContentCreated builds the presenter and list, applies the initial enabled
 * flag and starts the presenter. onDestroyView stops the presenter and releases the binding. A
 * login event or a refresh call reloads the data, and showPlate decides whether the screen
 * supplies a titled dialog configuration.
 */
package app.galrenix.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.content.Context
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import anpr.createPresenter
import app.events.AppEvent
import app.events.DidLoginEvent
import app.resources.ResourceIds
import app.resources.Strings
import app.screens.DialogConfig
import app.ui.binding.RecyclerProgressBinding
import app.vehicles.VehicleAdapter
import app.vehicles.VehicleClickListener
import app.widget.SeparatorItemDecoration
import app.platform.PackageInfoReader
import anpr.AutomaticNumberPlateRecognitionScreen
import se.drareto.client.android.base.screen.BaseScreenFragment
import se.drareto.client.android.presenter.anpr.AutomaticNumberPlateRecognitionPresenter
import vehicle.Vehicle

/**
 * Vehicle list for automatic plate recognition; the presenter and list are set up in
 * onContentCreated, after the view is created.
 */
class AutomaticNumberPlateRecognitionFragment() : BaseScreenFragment(),
    AutomaticNumberPlateRecognitionScreen, VehicleClickListener {

    /**
     * Both flags are set only by the secondary constructor and are not stored in arguments, so an
     * instance built with the no-arg constructor uses false and true.
     */
    private var showPlate: Boolean = false
    private var initialEnabled: Boolean = true

    private var _binding: RecyclerProgressBinding? = null
    /**
     * showVehicles uses this without a check, so the presenter must not push vehicles before
     * setupRecyclerView; onContentCreated sets up the list before calling start.
     */
    private lateinit var adapter: VehicleAdapter
    private var presenter: AutomaticNumberPlateRecognitionPresenter? = null

    constructor(showPlate: Boolean, initialEnabled: Boolean = true) : this() {
        this.showPlate = showPlate
        this.initialEnabled = initialEnabled
    }

    private fun setupRecyclerView() {
        // With no activity the adapter stays uninitialized, and a later showVehicles call would
        // throw.
        val context = activity ?: return
        binding.list.layoutManager = LinearLayoutManager(context)
        addDivider(context)
        adapter = VehicleAdapter(context, this)
        binding.list.adapter = adapter
    }

    override fun showVehicles(vehicles: List<Vehicle>) {
        adapter.setVehicles(vehicles)
    }

    private fun addDivider(context: Context) {
        val drawable = ContextCompat.getDrawable(context, ResourceIds.listDivider) ?: return
        val decoration = SeparatorItemDecoration(drawable, 2, 4)
        binding.list.addItemDecoration(decoration)
    }

    /**
     * Throws if used before onCreateView or after onDestroyView, because _binding is null outside
     * the view's lifetime.
     */
    private val binding: RecyclerProgressBinding
        get() = _binding!!

    override fun getDialogConfig(): DialogConfig? {
        // Without showPlate no dialog configuration is given, so the screen is shown without this
        // title.
        if (showPlate) {
            val title = getStringResource(Strings.automaticNumberPlateRecognitionTitle)
            return DialogConfig(title, null, true)
        }
        return null
    }

    override fun onContentCreated(view: View) {
        super.onContentCreated(view)
        setupPresenter()
        setupRecyclerView()
        // The enabled flag is applied before start so the first load already sees the value passed
        // to the constructor.
        presenter?.isEnabled = initialEnabled
        presenter?.start()
    }

    private fun setupPresenter() {
        val context = activity ?: return
        val versionCode = "${PackageInfoReader.getVersionCode(context)}"
        presenter = createPresenter(context.applicationContext, this, versionCode)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup,
        savedInstanceState: Bundle?
    ): View {
        // Registers the listener that leads to onContentCreated before the view is inflated.
        registerContentListener()

        _binding = RecyclerProgressBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * The presenter is stopped before the binding is released, so any work it stops no longer
     * reaches the list.
     */
    override fun onDestroyView(view: View) {
        super.onDestroyView(view)
        presenter?.stop()
        _binding = null
    }

    override fun onVehicleClick(vehicle: Vehicle) {
        presenter?.toggleVehicle(vehicle)
    }

    override fun onEventReceived(event: AppEvent) {
        // Only a login event triggers a reload; every other event is ignored.
        if (event == DidLoginEvent) {
            presenter?.reload()
        }
    }

    /**
     * Lets the host force a reload; it does nothing until the presenter has been created.
     */
    fun refresh() {
        presenter?.reload()
    }
}

/*
 * Shows a selectable vehicle list in a dialog and serves as the presenter's screen, the adapter's
 * click listener and the add-vehicle dialog's listener. newInstance writes the configuration
 * straight into fields, not into arguments, so onSaveInstanceState saves them and onCreate
 * restores them when the fragment is recreated. onViewCreated builds the adapter, then the
 * presenter, and then attaches it, and onDestroyView detaches it. Picking a vehicle passes its id
 * to the listener and dismisses the dialog. An empty list opens, or reuses, an
 * AddVehicleDialogFragment whose newly added vehicle triggers a retry and is handed on in full.
 */
package se.drareto.client.android.base.feature.vehicle

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.binding.ListScreenBinding
import app.platform.PackageInfoReader
import resources.DrawableIds
import resources.StringIds
import se.drareto.client.android.base.screen.BaseDialogFragment
import se.drareto.client.android.presenter.vehicle.VehicleListPresenter
import vehicle.Vehicle
import vehicle.VehicleId
import app.vehicle.presenter.AddVehicleListener
import app.vehicle.presenter.VehicleListScreen
import app.vehicle.presenter.VehicleListSection
import app.vehicle.presenter.createVehicleListPresenter
import app.vehicle.presenter.VehicleSelectionListener
import app.widget.DividerItemDecoration
import vehicle.view.VehicleListAdapter
import vehicle.view.VehicleListener

class VehicleListFragment :
    BaseDialogFragment(),
    VehicleListScreen,
    VehicleListener,
    AddVehicleListener {
    private var binding: ListScreenBinding? = null

    /**
     * Must be set before onViewCreated, because setupRecyclerView passes listener != null to the
     * adapter only once.
     */
    private var listener: VehicleSelectionListener? = null
    /**
     * Built anew in each onViewCreated that has a context and detached in onDestroyView.
     */
    private lateinit var presenter: VehicleListPresenter

    /**
     * Holds a string resource id, and 0 stands for no title in the saved state.
     */
    private var title: Int? = null
    private var excludedVehicleIds: List<VehicleId> = emptyList<VehicleId>()
    private var showDeleteButton = true
    private var addVehicleButtonText: String? = null
    private lateinit var vehicleAdapter: VehicleListAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // On a first start this bundle is null and the fields keep what newInstance set, while a
        // recreated instance starts from defaults and must reload them here.
        if (savedInstanceState != null) {
            val titleResourceId = savedInstanceState.getInt(SAVED_KEY_TITLE)
            // Mirrors onSaveInstanceState, which writes 0 for a null title, so a saved 0 comes
            // back as null.
            title = if (titleResourceId != 0) titleResourceId else null

            // A missing array becomes an empty exclusion list.
            val excludedVehicleIds = savedInstanceState.getLongArray(SAVED_KEY_EXCLUDED_VEHICLE_IDS)
            this.excludedVehicleIds =
                excludedVehicleIds?.map { VehicleId(it) }
                    ?.toList()
                    ?: emptyList<VehicleId>()
            this.showDeleteButton = savedInstanceState.getBoolean(SAVED_KEY_SHOW_DELETE_BUTTON, true)
            this.addVehicleButtonText = savedInstanceState.getString(SAVED_KEY_ADD_VEHICLE_BUTTON)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ListScreenBinding.inflate(inflater, container, false)

        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        presenter.detach()
        binding = null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        outState.putInt(SAVED_KEY_TITLE, title ?: 0)
        // Ids are stored as raw longs, so [VehicleId(5), VehicleId(9)] is saved as [5, 9] and
        // rebuilt in onCreate.
        outState.putLongArray(
            SAVED_KEY_EXCLUDED_VEHICLE_IDS,
            excludedVehicleIds
                .map {
                    it.id
                }.toLongArray()
        )
        outState.putBoolean(SAVED_KEY_SHOW_DELETE_BUTTON, showDeleteButton)
        outState.putString(SAVED_KEY_ADD_VEHICLE_BUTTON, addVehicleButtonText)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        if (title != null) {
            binding!!.emptyText.setText(title!!)
        }

        // Without a context neither the adapter nor the presenter is created.
        context?.let { context ->
            setupRecyclerView(context)
            setupPresenter(context)

            // Attach comes last so that vehicleAdapter already exists when the presenter calls
            // showVehicles or showSections.
            presenter.attach()
        }
    }

    override fun onAddClick() {
        presenter.onAddVehicle()
    }

    override fun onVehicleAdded(vehicle: Vehicle) {
        // Unlike a list pick, this hands the listener the whole vehicle and does not dismiss.
        presenter.onRetry()
        listener?.onVehicleSelected(vehicle)
    }

    override fun showVehicles(vehicles: List<Vehicle>) {
        vehicleAdapter.setVehicles(vehicles)
    }

    override fun showSections(sections: List<VehicleListSection>) {
        vehicleAdapter.setSections(sections)
    }

    override fun onVehicleSelected(vehicle: Vehicle?) {
        // If listener is null the argument is never evaluated and the dialog still dismisses; if
        // the listener is set but the vehicle or its id is null, return skips dismiss and the
        // dialog stays open.
        listener?.onVehicleIdSelected(vehicle?.id?.id ?: return)

        dismiss()
    }

    override fun showVehicleSelection(vehicle: Vehicle) {
        // Nothing to do here.
    }

    override fun showEmptyState() {
        // Looking the dialog up by tag reuses one that is already showing instead of adding a
        // second; the is-check also covers a null result.
        val fragment = parentFragmentManager.findFragmentByTag(
            AddVehicleDialogFragment.tag
        )

        val addVehicleDialogFragment =
            if ((fragment is AddVehicleDialogFragment))
                fragment
            else
                AddVehicleDialogFragment.newInstance(addVehicleButtonText)

        showFragment(addVehicleDialogFragment, AddVehicleDialogFragment.tag)
        // Set on both new and reused instances so that onVehicleAdded reaches this fragment.
        addVehicleDialogFragment.setListener(this)
    }

    fun setListener(listener: VehicleSelectionListener) {
        this.listener = listener
    }

    private fun setupPresenter(context: Context) {
        val title = getString(StringIds.vehicleListTitle)
        val subtitle = getString(StringIds.vehicleListSubtitle)
        // The version code goes to the presenter as a decimal string together with the title, the
        // subtitle and the exclusion list.
        presenter = createVehicleListPresenter(
            context.applicationContext,
            this,
            excludedVehicleIds,
            false,
            title,
            subtitle,
            PackageInfoReader.getVersionCode(context).toString()
        )
    }

    private fun setupRecyclerView(context: Context) {
        binding!!.recyclerList.layoutManager = LinearLayoutManager(context)

        addDivider(context)

        vehicleAdapter =
            VehicleListAdapter(context, this, listener != null, false, addVehicleButtonText)
        binding!!.recyclerList.adapter = vehicleAdapter
    }

    private fun addDivider(context: Context) {
        // A null drawable means no divider is added.
        val drawable = ContextCompat.getDrawable(context, DrawableIds.listDivider)
        if (drawable != null) {
            binding!!.recyclerList.addItemDecoration(DividerItemDecoration(drawable))
        }
    }

    companion object {
        private val TAG: String = VehicleListFragment::class.java.name

        private const val SAVED_KEY_TITLE = "saved_title_key"
        private const val SAVED_KEY_EXCLUDED_VEHICLE_IDS = "saved_excluded_vehicle_ids_key"
        private const val SAVED_KEY_SHOW_DELETE_BUTTON = "saved_show_delete_button_key"
        private const val SAVED_KEY_ADD_VEHICLE_BUTTON = "saved_add_vehicle_button_text_key"

        val tag: String
            get() = TAG

        /**
         * Values go into fields, not arguments, so they survive recreation only through
         * onSaveInstanceState.
         */
        fun newInstance(
            title: Int,
            excludedVehicleIds: List<VehicleId> = emptyList<VehicleId>(),
            showDeleteButton: Boolean,
            addVehicleButtonText: String? = null
        ): VehicleListFragment {
            val vehicleListDialogFragment =
                VehicleListFragment()
            vehicleListDialogFragment.title = title
            vehicleListDialogFragment.excludedVehicleIds = excludedVehicleIds
            vehicleListDialogFragment.showDeleteButton = showDeleteButton
            vehicleListDialogFragment.addVehicleButtonText = addVehicleButtonText

            return vehicleListDialogFragment
        }
    }
}

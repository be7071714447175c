/*
 * Hosts a two-page swipe pager whose first page is a vehicle list controller and whose second is
 * the number-plate camera controller, with the activity's TabLayout bound to it. onCreateView
 * inflates the binding, then onContentCreated builds the presenter, debug flags, pager and tab
 * listener before starting the presenter. The presenter drives the screen through the
 * VehiclesScreen callbacks, while the list page reports back through VehicleListActions and the
 * dialogs through AddVehicleListener. The child controllers' instance ids go into the saved view
 * state, so that after a restore the pager adapter reattaches to the surviving controllers instead
 * of creating new ones.
 */
package se.drareto.client.android.base.feature.vehicle

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import app.galrenix.ui.AutomaticNumberPlateRecognitionFragment
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.Router
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.viewpager.RouterPagerAdapter
import se.drareto.client.android.R
import app.screens.DialogConfig
import app.ui.binding.SwipePagerBinding
import app.vehicle.presenter.AddVehicleListener
import app.vehicle.presenter.createVehiclesPresenter
import app.vehicle.presenter.VehiclesScreen
import com.google.android.material.tabs.TabLayout
import debug.ui.DebugFeatureFlags
import debug.ui.DebugPresenterFactory
import se.drareto.client.android.base.screen.BaseScreenFragment
import se.drareto.client.android.presenter.anpr.AutomaticNumberPlateRecognitionPresenter
import se.drareto.client.android.presenter.vehicle.VehicleListPresenter
import se.drareto.client.android.presenter.vehicle.VehiclesPresenter
import vehicle.CustomizeVehicleData
import vehicle.Vehicle
import vehiclelist.VehicleListActions
import vehiclelist.VehicleListFragment
import vehiclelist.VehicleListNavigator

class VehicleListFragment2 : BaseScreenFragment(), VehicleListNavigator,
    VehiclesScreen, AddVehicleListener, VehicleListActions {

    /**
     * Set only when an activity exists at content creation; if it stays null, null is what getLogo
     * receives.
     */
    private var debugFeatureFlags: DebugFeatureFlags? = null
    /**
     * Null until initPresenter finds an activity; every call goes through ?. and does nothing
     * while it is null.
     */
    private var presenter: VehiclesPresenter? = null
    /**
     * Instance ids of the controllers pushed on pages 0 and 1, saved and restored with the view
     * state so configureRouter can find them again.
     */
    private var vehicleListControllerId: String? = null
    private var anprControllerId: String? = null
    /**
     * Set when a child controller is created or found again by id; refresh forwards to whichever
     * of them is non-null.
     */
    private var vehicleListFragment: VehicleListFragment? = null
    private var anprFragment: AutomaticNumberPlateRecognitionFragment? = null

    private var _binding: SwipePagerBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws.
     */
    private val binding
        get() = _binding!!

    /**
     * Held in a field so that removeTabListener can remove the same instance that addTabListener
     * added.
     */
    private val tabListener: TabLayout.OnTabSelectedListener =
        object : TabLayout.OnTabSelectedListener {
            override fun onTabUnselected(tab: TabLayout.Tab?) = Unit

            override fun onTabSelected(tab: TabLayout.Tab?) {
                // Tags are assigned in setupViewPager; a null tab or a tab without a tag matches
                // neither branch and tracks nothing.
                when (tab?.tag) {
                    TAB_TAG_VEHICLES -> presenter?.trackScreenView(VehicleListPresenter::class.simpleName)
                    TAB_TAG_CAMERA_PARKING -> presenter?.trackScreenView(AutomaticNumberPlateRecognitionPresenter::class.simpleName)
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab?) = Unit
        }

    override fun onContentCreated(view: View) {
        super.onContentCreated(view)
        retainViewMode = Controller.RetainViewMode.RETAIN_DETACH
        // The order matters: setupViewPager needs the binding from onCreateView, and start runs
        // last so that the presenter, flags and pager all exist before it calls back into this
        // screen.
        initPresenter()
        initDebugFeatureFlags()
        applyConfigToActivity()
        setupViewPager()
        addTabListener()
        presenter?.start()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup,
        savedViewState: Bundle?
    ): View {
        registerContentListener()
        _binding = SwipePagerBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView(view: View) {
        super.onDestroyView(view)
        removeTabListener()
        // The presenter is detached and the binding dropped after the listener is removed, so no
        // callback reaches a released view.
        presenter?.detachView()
        _binding = null
    }

    fun refresh() {
        vehicleListFragment?.refresh()
        anprFragment?.refresh()
    }

    override fun getDialogConfig(): DialogConfig {
        return DialogConfig(null, getLogo(debugFeatureFlags), false, null, false)
    }

    override fun onDismiss() {
        presenter?.reload()
    }

    /**
     * Reuses an AddVehicleDialogFragment already registered under its tag, or creates one, then
     * shows it and sets this class as its listener each time, including on reuse.
     */
    override fun hideLoading() {
        (activityFragmentManager?.findFragmentByTag(AddVehicleDialogFragment.tag) as? AddVehicleDialogFragment
            ?: AddVehicleDialogFragment.newInstance()).also {
            showFragment(it, AddVehicleDialogFragment.tag)
            it.setListener(this)
        }
    }

    override fun onAddVehicleClicked() {
        applyConfigToActivity()
        // The TabLayout belongs to the activity, so its visibility is set there again after the
        // dialog.
        activity?.findViewById<TabLayout>(R.id.tabLayout)?.visibility = View.VISIBLE
    }

    override fun onRetry() {
        presenter?.refresh()
    }

    /**
     * A CustomizeVehicleFragment found by tag is reused as it is, so the vehicle argument only
     * takes effect when a new one is created.
     */
    override fun showVehicle(vehicle: Vehicle) {
        (activityFragmentManager?.findFragmentByTag(CustomizeVehicleFragment.TAG) as? CustomizeVehicleFragment
            ?: CustomizeVehicleFragment.newInstance(CustomizeVehicleData(savedVehicle = vehicle))).also {
            showFragment(it, CustomizeVehicleFragment.TAG)
            it.setListener(this)
        }
    }

    override fun showEmptyState() {
        refresh()
    }

    override fun onVehicleAdded(vehicle: Vehicle) {
        presenter?.reloadVehicles()
    }

    override fun onVehicleSelected(vehicle: Vehicle) {
        presenter?.selectVehicle(vehicle)
    }

    override fun onVehicleListEmpty() {
        presenter?.showEmptyState()
    }

    override fun onRestoreViewState(view: View, savedInstanceState: Bundle) {
        super.onRestoreViewState(view, savedInstanceState)
        // getString returns null for an absent key, and a null id makes configureRouter skip that
        // lookup.
        vehicleListControllerId = savedInstanceState.getString(SAVED_VEHICLE_LIST_CONTROLLER_INSTANCE_ID)
        anprControllerId = savedInstanceState.getString(SAVED_ANPR_CONTROLLER_INSTANCE_ID)
    }

    override fun onSaveViewState(view: View, outState: Bundle) {
        super.onSaveViewState(view, outState)
        outState.putString(SAVED_VEHICLE_LIST_CONTROLLER_INSTANCE_ID, vehicleListControllerId)
        outState.putString(SAVED_ANPR_CONTROLLER_INSTANCE_ID, anprControllerId)
    }

    private fun addTabListener() {
        // No activity or no tabLayout view means the listener is silently not added.
        activity?.findViewById<TabLayout>(R.id.tabLayout)?.addOnTabSelectedListener(tabListener)
    }

    private fun removeTabListener() {
        activity?.findViewById<TabLayout>(R.id.tabLayout)?.removeOnTabSelectedListener(tabListener)
    }

    private fun setupViewPager() {
        // The adapter is set before setupWithViewPager so the tabs are built from its count and
        // page titles. The tags are then placed on positions 0 and 1, which match the adapter's
        // pages.
        binding.pager.adapter = VehiclePagerAdapter()
        activity?.findViewById<TabLayout>(R.id.tabLayout)?.apply {
            visibility = View.VISIBLE
            setupWithViewPager(binding.pager)
            getTabAt(0)?.tag = TAB_TAG_VEHICLES
            getTabAt(1)?.tag = TAB_TAG_CAMERA_PARKING
        }
    }

    private fun initPresenter() {
        activity?.let {
            // Uses the application context rather than the activity itself.
            presenter = createVehiclesPresenter(it.applicationContext, this)
        }
    }

    private fun initDebugFeatureFlags() {
        activity?.let {
            debugFeatureFlags = DebugPresenterFactory.createDebugFeatureFlags(it.applicationContext)
        }
    }

    /**
     * Gives each pager page its own Conductor router, which configureRouter fills or reattaches.
     */
    private inner class VehiclePagerAdapter : RouterPagerAdapter(this@VehicleListFragment2) {
        override fun getPageTitle(position: Int): CharSequence {
            @StringRes
            val titleRes = if (position == 0) {
                R.string.vehicle_list_tab_title
            } else {
                R.string.cameraparking_tab_title
            }
            return getStringResource(titleRes)
        }

        /**
         * Fixed at 2 to match the two tab tags and the 0 and 1 branches of configureRouter.
         */
        override fun getCount(): Int = 2

        /**
         * An empty router gets a new root controller for its position. A router that already has a
         * root, for example after a restore with saved ids, instead has both saved ids looked up
         * in it, and the as? casts yield null for an id it does not hold.
         */
        override fun configureRouter(router: Router, position: Int) {
            when {
                !router.hasRootController() -> {
                    when (position) {
                        0 -> {
                            VehicleListFragment().also {
                                // The id is recorded before the push so that onSaveViewState can
                                // store it.
                                vehicleListControllerId = it.instanceId
                                // Makes list events reach this class's VehicleListActions methods.
                                it.listener = this@VehicleListFragment2
                                router.pushController(RouterTransaction.with(it))
                                vehicleListFragment = it
                            }
                        }
                        1 -> {
                            AutomaticNumberPlateRecognitionFragment(false, false).also {
                                anprControllerId = it.instanceId
                                router.pushController(RouterTransaction.with(it))
                                anprFragment = it
                            }
                        }
                    }
                }
                else -> {
                    // Reattach to the controllers that survived a restore
                    vehicleListControllerId?.let {
                        vehicleListFragment = router.getControllerWithInstanceId(it) as? VehicleListFragment
                        vehicleListFragment?.listener = this@VehicleListFragment2
                    }
                    anprControllerId?.let {
                        anprFragment = router.getControllerWithInstanceId(it) as? AutomaticNumberPlateRecognitionFragment
                    }
                }
            }
        }
    }

    private companion object {
        /**
         * Tab tags compared in tabListener; the two constants below are the Bundle keys for the
         * controller ids.
         */
        const val TAB_TAG_VEHICLES = "TabTagVehicles"
        const val TAB_TAG_CAMERA_PARKING = "TabTagCameraParking"

        const val SAVED_VEHICLE_LIST_CONTROLLER_INSTANCE_ID =
            "saved_vehicle_list_controller_instance_id"

        const val SAVED_ANPR_CONTROLLER_INSTANCE_ID = "saved_anpr_controller_instance_id"
    }
}

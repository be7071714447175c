/*
 * Hosts a swipeable pager of short-term and long-term pages for one parking zone, and routes their
 * callbacks and a presenter's view calls to navigation, dialogs and messages. The presenter is
 * built in onContentCreated from parkingZone and feeZone. It decides whether long-term is allowed,
 * how many pages exist and which term type sits at each position. setLongTermAllowed installs the
 * pager adapter, whose configureRouter creates each page or reconnects a restored one. Child page
 * references and their controller instance ids are kept as fields and saved in the bundle, so
 * restored page routers can be re-linked. parkingZone must be set by the constructor or by state
 * restore before onContentCreated, since the presenter and pages read it.
 */
package app.parkingzone.shortterm

import android.app.Activity
import serialization.BundleSerializer
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.galrenix.ui.AutomaticNumberPlateRecognitionFragment
import app.cost.CostInformation
import app.evcharging.screen.ChargePointListFragment
import app.evcharging.screen.ChargePointSelectionListener
import app.favorite.add.AddFavoriteFragment
import app.favorite.add.FavoriteSelectedListener
import app.resources.StringId
import app.resources.ViewIds
import app.screens.DialogConfig
import app.screens.DialogListener
import app.screens.LoadingFragment
import app.ui.binding.SwipePagerBinding
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.Router
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.changehandler.FadeChangeHandler
import com.bluelinelabs.conductor.changehandler.HorizontalChangeHandler
import com.bluelinelabs.conductor.viewpager.RouterPagerAdapter
import com.google.android.material.tabs.TabLayout
import discount.model.ApprovedDiscount
import app.widget.ActionListener
import evcharging.EvChargePoint
import favorite.edit.FavoriteEditDialog
import favorite.edit.FavoriteEditListener
import favorites.FavoriteId
import favorites.Favorite
import parkingzone.FeeZone
import parkingzone.ParkingZone
import se.drareto.client.android.base.screen.BaseActivity
import se.drareto.client.android.base.screen.BaseScreenFragment
import se.drareto.client.android.presenter.zoneselection.ParkingZoneDetailsPresenter
import shortterm.CyraTo
import ui.tickets.TicketsRootFragment
import zoneinfo.ZoneInfoFragment
import zoneselection.view.ParkingZoneDetailsView
import zoneselection.view.createParkingZoneDetailsPresenter
import zone.ZoneId
import app.longterm.model.SylaTroId
import zoneselection.view.TermType

class ParkingZoneDetailsFragment : BaseScreenFragment,
						   DialogListener,
						   ParkingZoneDetailsView,
						   ParkingScreenView,
                           ParkingZoneDetailsActions {

    /**
     * Set in onCreateView and cleared in onDestroyView; the binding getter throws between those
     * two calls.
     */
    private var _binding: SwipePagerBinding? = null

    private var presenter: ParkingZoneDetailsPresenter? = null

    /**
     * Controller instance ids of the created pages, saved and restored so configureRouter can find
     * the restored controllers and re-attach this fragment as their listener.
     */
    private var shortTermControllerId: String? = null
    private var longTermControllerId: String? = null
    /**
     * Used to forward discounts and favorite changes; null until the matching page has been
     * configured, and then those forwards do nothing.
     */
    private var shortTermFragment: ParkingZoneDetailsShortTermFragment? = null
    private var longTermFragment: ParkingZoneDetailsLongTermFragment? = null

    /**
     * Set either by the two-argument constructor or by onRestoreInstanceState; reading it before
     * either has run throws.
     */
    private lateinit var parkingZone: ParkingZone
    /**
     * Optional; when null, showCostInformation shows nothing.
     */
    private var feeZone: FeeZone? = null

    private val binding: SwipePagerBinding
        get() = _binding!!


    // region BaseScreenFragment overrides and implementations


    override fun getDialogConfig(): DialogConfig {
        return DialogConfig(
            getStringResource(StringId.confirm),
            null,
            true,
            this,
            false
        )
    }

    /**
     * No-argument constructor for recreation by the framework; parkingZone is then filled in by
     * onRestoreInstanceState.
     */
    constructor() {}

    constructor(parkingZone: ParkingZone, feeZone: FeeZone?) : this() {
        this.parkingZone = parkingZone
        this.feeZone = feeZone
    }

    override fun onAttach(view: View) {
        super.onAttach(view)
        // If the presenter has not been created yet, the comparison is false and the tab strip is
        // hidden until setLongTermAllowed shows it.
        val tabLayout = activity?.findViewById(ViewIds.tabLayout) as TabLayout?
        if (presenter?.isLongTermAllowed() == true) {
            tabLayout?.visibility = View.VISIBLE
        } else {
            tabLayout?.visibility = View.GONE
        }

        applyConfigToActivity()
    }

    override fun onContentCreated(view: View) {
        super.onContentCreated(view)

        // Allow the content views to be kept between screen pops
        retainViewMode = Controller.RetainViewMode.RETAIN_DETACH

        // The presenter is only created when an activity is present; otherwise it stays null and
        // every presenter?. call in this class does nothing.
        initPresenter()
        presenter?.refresh()
    }

    override fun onDestroyView(view: View) {
        super.onDestroyView(view)

        presenter?.onDestroy()
        // Drops the view references, so the binding getter throws until the next onCreateView.
        _binding = null
    }

    override fun onBackPressed(): Boolean {
        // Back is reported as handled only when the presenter says it has a location; with no
        // presenter it returns false.
        return presenter?.hasLocation() == true
    }

    override fun onCreateView(inflater: LayoutInflater,
                                   container: ViewGroup,
                                   savedViewState: Bundle?): View {
        registerContentListener()
        _binding = SwipePagerBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        // The !! throws if the bundle lacks the zone; onSaveInstanceState always writes it.
        val savePPZ: Bundle = savedInstanceState.getBundle(SAVED_PARKING_ZONE)!!
        parkingZone = BundleSerializer.decode(savePPZ, ParkingZone.serializer())
        // A fee zone saved as null leaves no bundle under its key, so it is read back as null.
        feeZone =
            savedInstanceState.getBundle(SAVED_FEE_ZONE)?.let {
                BundleSerializer.decode(
                    it,
                    FeeZone.serializer()
                )
            }
        // Either id can be null if that page was never configured before the state was saved.
        shortTermControllerId = savedInstanceState.getString(SHORT_TERM_CONTROLLER_KEY)
        longTermControllerId = savedInstanceState.getString(LONG_TERM_CONTROLLER_KEY)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        val savePPZ = BundleSerializer.encode(parkingZone, ParkingZone.serializer())
        outState.putBundle(SAVED_PARKING_ZONE, savePPZ)
        val saveFz = feeZone?.let { BundleSerializer.encode(it, FeeZone.serializer()) }
        outState.putBundle(SAVED_FEE_ZONE, saveFz)
        outState.putString(SHORT_TERM_CONTROLLER_KEY, shortTermControllerId)
        outState.putString(LONG_TERM_CONTROLLER_KEY, longTermControllerId)
    }

    override fun onDialogDismissed() {
        hideMessage()
    }

    override fun onConfirm() {
        presenter?.openDirections()
    }

    // endregion


    // region Listener implementations


    override fun onSessionStarted() {
        // Replaces the whole back stack with the tickets root, so this screen and anything pushed
        // above it are removed, with a fade transition.
        router.setBackstack(
            listOf(
                RouterTransaction
                    .with(TicketsRootFragment())
                    .pushChangeHandler(FadeChangeHandler())
                    .popChangeHandler(FadeChangeHandler())
            ),
            FadeChangeHandler()
        )
        // Copied into a local so the is check can smart-cast it.
        val activity = activity
        if (activity is BaseActivity) {
            activity.selectTab(ViewIds.tabUserArea, false)
        }
    }

    override fun onCostInformationShown(costInformation: CostInformation) {
        // Cost shown at a page's request uses the long-term layout without extended information.
        // The presenter path in showCostInformation(costInformation, allowPlusUpsell) uses
        // shortTerm = true instead.
        showCostInformation(costInformation, shortTerm = false, showExtendedInformation = false)
    }

    override fun onFavoriteAddRequestedAgain(locationId: Long) {
        showFavoriteDialog(locationId)
    }

    override fun onTermsRequested() {
        showZoneInfo()
    }

    override fun onMessageReceived(message: String) {
        showMessage(message)
    }

    override fun onFavoriteRemoveRequested(favoriteId: Long) {
        showFavoriteEditorDialog(favoriteId)
    }

    override fun onDiscountApproved(approvedDiscount: ApprovedDiscount) {
        // Discounts approved through this callback go to the short-term page; onApprovedDiscount
        // sends them to the long-term page instead.
        shortTermFragment?.applyApprovedDiscount(approvedDiscount)
    }


    // endregion


    override fun onNavigateBack() {
        router.popCurrentController()
    }

    override fun onMinimize() {
        hideMessage()
    }

    override fun showCostInformation(costInformation: CostInformation,
                                     allowPlusUpsell: Boolean) {
        // allowPlusUpsell is passed on as showExtendedInformation.
        return showCostInformation(costInformation, shortTerm = true, allowPlusUpsell)
    }

    override fun onParkingStartRequested(sylaTroId: Long, parkingZone: ParkingZone) {
        navigateTo(SylaTroFragment(SylaTroId(sylaTroId), parkingZone), null, HorizontalChangeHandler())
    }

    override fun onParkingStarted(parking: CyraTo, message: String) {
        navigateTo(ParkingDetailsScreen(parking, message), null, HorizontalChangeHandler())
    }

    override fun onShowParkingDetails(parkingId: Long) {
        // Showing parking details, finishing and onShowParking all reset the stack to the tickets
        // screen, not a specific parking.
        onSessionStarted()
    }

    override fun onFinish() {
        onSessionStarted()
    }

    override fun setDraggingEnabled(isEnabled: Boolean) {
        // Turns swiping between the short-term and long-term pages on or off.
        binding.pager.setSwipeable(isEnabled)
    }

    override fun onShowMessage(message: String) {
        showMessage(message)
    }

    override fun showChargePoints(chartPoint: List<EvChargePoint>,
                             listener: ChargePointSelectionListener) {

        val pointsFragment = ChargePointListFragment(chartPoint)
        pointsFragment.setListener(listener)

        navigateTo(pointsFragment)
    }

    override fun showDetailsPanel() {
        showZoneInfo()
    }

    override fun hideDetailsPanel() {
        // Shows an error with the parking string, and its action asks the presenter to hide the
        // details.
        showError(
            getStringResource(StringId.parking),
            object : ActionListener {
                override fun onAction() {
                    presenter?.hideDetails()
                }
            }
        )
    }

    override fun onShowParking(parkingId: Long) {
        onSessionStarted()
    }

    override fun onApprovedDiscount(approvedDiscount: ApprovedDiscount) {
        longTermFragment?.applyDiscountToPresenters(approvedDiscount)
    }

    override fun setLongTermAllowed(show: Boolean) {
        // Installs a fresh adapter on each call, so pages are rebuilt through configureRouter. The
        // tab strip is only linked to the pager when long-term is shown.
        binding.pager.adapter = ParkingZonePagerAdapter()

        val tabLayout = activity?.findViewById(ViewIds.tabLayout) as TabLayout?

        if (show) {
            tabLayout?.visibility = View.VISIBLE
            tabLayout?.setupWithViewPager(binding.pager)
        } else {
            tabLayout?.visibility = View.GONE
        }

        // The options menu is rebuilt so it can reflect the new long-term setting.
        activity?.invalidateOptionsMenu()
    }

    override fun openMapsUrl(url: String) {
        // Hands the URL to whatever app handles ACTION_VIEW for it.
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse(url)
        startActivity(intent)
    }

    private fun showCostInformation(costInformation: CostInformation,
                                    shortTerm: Boolean,
                                    showExtendedInformation: Boolean) {
        // Nothing is shown without a fee zone. An already shown FeeInfoFragment with the same tag
        // is reused, so the new costInformation and flags only take effect when a fresh instance
        // is created.
        feeZone?.let {
            val feeInfo = activityFragmentManager?.findFragmentByTag(FeeInfoFragment.TAG) as? FeeInfoFragment
            val screen = feeInfo
                ?: FeeInfoFragment.newInstance(
                    it,
                    costInformation,
                    shortTerm,
                    showExtendedInformation
                )
            showFragment(screen, FeeInfoFragment.TAG)
        }
    }

    private fun showFavoriteDialog(locationId: Long) {
        // Reuses a dialog already shown under the tag, else creates one for this zone. The
        // listener is set in both cases so the dialog reports back to this fragment.
        val fragment = activityFragmentManager?.findFragmentByTag(AddFavoriteFragment.TAG) as? AddFavoriteFragment
            ?: AddFavoriteFragment.createWithZoneId(ZoneId(locationId))
        fragment.setListener(object : FavoriteSelectedListener {
            override fun onSelected(favorite: Favorite) {
                propagateFavoriteChanged(isFavorite = true)
            }
        })

        showFragment(fragment, AddFavoriteFragment.TAG)
    }

    private fun showFavoriteEditorDialog(favoriteId: Long) {
        var fragment = activityFragmentManager?.findFragmentByTag(FavoriteEditDialog.TAG) as? FavoriteEditDialog
        fragment = fragment
            ?: FavoriteEditDialog.newInstance(FavoriteId(favoriteId))
        // The listener is set on a reused or new dialog alike. Deleting or changing the favorite
        // both push isFavorite = false to the pages.
        fragment.setListener(object : FavoriteEditListener {
            override fun onFavoriteDeleted(favoriteId: Long) {
                propagateFavoriteChanged(isFavorite = false)
            }

            override fun onFavoriteChanged(favorite: Favorite) {
                propagateFavoriteChanged(isFavorite = false)
            }
        })

        showFragment(fragment, FavoriteEditDialog.TAG)
    }

    private fun showZoneInfo() {
        // A new zone info screen is pushed on each call.
        val fragment = ZoneInfoFragment(parkingZone)
        navigateTo(fragment)
    }

    fun setLongTermFragment(longTermFragment: ParkingZoneDetailsLongTermFragment?) {
        this.longTermFragment = longTermFragment
    }

    private fun hideMessage() {
        // Finds the LoadingFragment pushed by showMessage through its tag; does nothing when none
        // is on the stack.
        val route =
            router.getControllerWithTag(LoadingFragment.TAG)
        if (route is LoadingFragment) {
            // System bar reset is turned off before popping the message.
            route.setResetSystemBars(false)
            router.popController(route)
        }
    }

    private fun showParkingInfo() {
        navigateTo(
            AutomaticNumberPlateRecognitionFragment(
                showPlate = true
            )
        )
    }

    private fun initPresenter() {
        activity?.let {
            // The presenter gets the application context rather than the activity.
            val context = (it as Activity)
                .applicationContext
            presenter = createParkingZoneDetailsPresenter(
                    context, this, parkingZone, feeZone
                )
        }
    }

    private fun showMessage(message: String) {
        // The tag lets hideMessage find and pop this screen later.
        navigateTo(LoadingFragment(message), LoadingFragment.TAG, HorizontalChangeHandler())
    }

    override fun onClose() {
        // Closing opens the plate recognition screen with the plate shown.
        showParkingInfo()
    }

    private fun propagateFavoriteChanged(isFavorite: Boolean) {
        // Either page may not exist yet; a missing one is skipped.
        shortTermFragment?.refreshFavoriteIndication(isFavorite)
        longTermFragment?.updateFavorite(isFavorite)
    }

    fun setShortTermFragment(shortTermFragment: ParkingZoneDetailsShortTermFragment?) {
        this.shortTermFragment = shortTermFragment
    }

    companion object {

        /**
         * Bundle keys used by onSaveInstanceState and onRestoreInstanceState.
         */
        private const val SAVED_PARKING_ZONE = "saved_parking_zone"
        private const val SAVED_FEE_ZONE = "saved_fee_zone"
        private const val SHORT_TERM_CONTROLLER_KEY = "saved_short_term_controller"
        private const val LONG_TERM_CONTROLLER_KEY = "saved_long_term_controller"
    }

    /**
     * Each pager position gets its own child Router, which configureRouter fills or reconnects.
     */
    private inner class ParkingZonePagerAdapter
        : RouterPagerAdapter(this@ParkingZoneDetailsFragment) {

        override fun configureRouter(router: Router, position: Int) {
            // An empty router means a new page to create; a router with a root was restored, and
            // only its listener links need rebuilding.
            if (!router.hasRootController()) {
                // With no presenter, or no type for this position, the page is left empty.
                val type = presenter?.getTermTypeAt(position)
                if (type == null) {
                    return
                }
                when (type) {
                    TermType.ShortTerm -> {
                        val shortTermFragment = ParkingZoneDetailsShortTermFragment(
                            parkingZone,
                            feeZone
                        )
                        // The instance id is stored so it is saved with the state and can be
                        // matched after restoration.
                        shortTermControllerId = shortTermFragment.instanceId
                        shortTermFragment.setListener(this@ParkingZoneDetailsFragment)
                        router.setRoot(RouterTransaction.with(shortTermFragment))

                        setShortTermFragment(shortTermFragment)
                    }
                    TermType.LongTerm -> {
                        val longTermFragment = ParkingZoneDetailsLongTermFragment(
                            parkingZone,
                            feeZone
                        )
                        longTermControllerId = longTermFragment.instanceId
                        longTermFragment.setCallback(this@ParkingZoneDetailsFragment)
                        router.setRoot(RouterTransaction.with(longTermFragment))

                        setLongTermFragment(longTermFragment)
                    }
                    else -> {
                    }
                }
            } else {
                // Re-attach this screen to the controllers the router restored
                shortTermControllerId?.let {
                    // Both saved ids are tried on every restored page router; the is check skips a
                    // lookup that does not yield the matching page type.
                    val controller = router.getControllerWithInstanceId(it)
                    if (controller is ParkingZoneDetailsShortTermFragment) {
                        controller.setListener(this@ParkingZoneDetailsFragment)
                        setShortTermFragment(controller)
                    }
                }

                longTermControllerId?.let {
                    val controller = router.getControllerWithInstanceId(it)
                    if (controller is ParkingZoneDetailsLongTermFragment) {
                        controller.setCallback(this@ParkingZoneDetailsFragment)
                        setLongTermFragment(controller)
                    }
                }
            }
        }

        override fun getCount(): Int {
            // With no presenter the pager has zero pages.
            return presenter?.getTermCount() ?: 0
        }

        override fun getPageTitle(position: Int): CharSequence {
            // Titles depend only on position, not on getTermTypeAt. Position 0 gets the short-term
            // title and every other position the long-term title, so with a count of 2 the tabs
            // read short-term, then long-term.
            val titleId = if (position == 0) StringId.title_short_term
            else
                StringId.title_long_term
            return getStringResource(titleId)
        }
    }
}

/*
 * Shows the receipt of a finished charging session: a zone header with a favorite indication,
 * detail rows, and three buttons. When the content is created, initPresenters builds a receipt
 * presenter and a favorite indication presenter from priraVan. The receipt presenter then fills or
 * hides the rows through the PriraVanReceiptView callbacks, and the button clicks are sent back to
 * it. The add and edit favorite dialogs are found or created in the activity's fragment manager
 * and refresh the header when they report back. The session is saved to and restored from the
 * state Bundle, as on the charging screen.
 */
package app.evcharging.screen

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.evcharging.PriraVanReceiptView
import app.evcharging.createPriraVanReceiptPresenter
import favorites.Favorite
import favorite.FavoriteIndicationScreen
import app.favorite.add.AddFavoriteFragment
import app.favorite.add.FavoriteSelectedListener
import favorite.createFavoriteIndicationPresenter
import favorite.edit.FavoriteEditDialog
import favorite.edit.FavoriteEditListener
import favorites.FavoriteId
import app.factory.createCurrencyFormatter
import app.factory.createDateTimeFormatter
import app.mapping.customerTypeLabelRes
import app.payment.ext.UsageType
import app.platform.ActivityHelper
import app.platform.PackageInfoReader
import app.resources.ResourceIds2
import app.screens.DialogConfig
import serialization.BundleSerializer
import app.ui.binding.ParkingScreenBinding
import ui.tickets.TicketsRootFragment
import app.listeners.ZoneHeaderListener
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.changehandler.HorizontalChangeHandler
import evcharging.EvChargePointCostUnit
import evcharging.EvChargeUnitLabels
import evcharging.PriraVan
import se.drareto.client.android.base.screen.BaseScreenFragment
import se.drareto.client.android.presenter.evcharging.PriraVanReceiptPresenter
import se.drareto.client.android.presenter.favorite.FavoriteIndicationPresenter
import zone.Zone
import zone.ZoneId

class PriraVanReceiptFragment() : BaseScreenFragment(), PriraVanReceiptView, ZoneHeaderListener, FavoriteIndicationScreen {

    /**
     * Non-null only between onCreateView and onDestroyView. The callbacks that touch widgets
     * dereference it with !!, so calling them outside that window throws.
     */
    private var binding: ParkingScreenBinding? = null

    /**
     * Set by the one-argument constructor or restored in onRestoreInstanceState. Any use before
     * either happens throws UninitializedPropertyAccessException.
     */
    private lateinit var priraVan: PriraVan

    /**
     * Null until initPresenters runs with an activity. All calls on it use ?., so clicks and
     * lifecycle calls are no-ops while it is null.
     */
    private var receiptPresenter: PriraVanReceiptPresenter? = null

    private var favoriteIndicationPresenter: FavoriteIndicationPresenter? = null

    constructor(priraVan: PriraVan) : this() {
        this.priraVan = priraVan
    }

    override fun getDialogConfig(): DialogConfig {
        // Same structure as the charging screen's config, but with the receipt title and false as
        // the third argument.
        return DialogConfig(
            getStringResource(ResourceIds2.RECEIPT_DIALOG_TITLE),
            null,
            false
        )
    }

    // region: PriraVanReceiptView
    override fun showEmptyState() {
        // The back stack is replaced with the tickets root alone, so this receipt is removed and
        // back does not return to it.
        router.setBackstack(listOf(
            RouterTransaction.with(TicketsRootFragment())
                .pushChangeHandler(HorizontalChangeHandler())
                .popChangeHandler(HorizontalChangeHandler())),
            HorizontalChangeHandler()
        )
    }

    override fun showSessionInfo(unit: EvChargePointCostUnit, cost: String) {
        binding!!.run {
            // The unit's label resource is resolved to text for detailText3, and the cost goes
            // into detailText4.
            detailText3.setText(getStringResource(EvChargeUnitLabels.labelFor(unit)))
            detailText4.setText(cost)
        }
    }

    override fun hideProgress() {
        binding!!.run {
            // Hides the same two rows that showSessionInfo fills.
            detailText3.visibility = View.GONE
            detailText4.visibility = View.GONE
        }
    }

    override fun showZoneId(zoneId: Long) {
        // Reuses a dialog found under the tag by the activity's fragment manager, or creates one
        // for the zone. The listener is set again so that a reused dialog reports to this
        // instance.
        val dialogFragment = activityFragmentManager?.findFragmentByTag(AddFavoriteFragment.TAG) as? AddFavoriteFragment
            ?: AddFavoriteFragment.createWithZoneId(ZoneId(zoneId))

        dialogFragment.apply {
            setListener(object : FavoriteSelectedListener {
                override fun onSelected(favorite: Favorite) {
                    refreshFavorite(true)
                }
            })
        }

        showFragment(dialogFragment, AddFavoriteFragment.TAG)
    }

    override fun showDuration(duration: Long) {
        // Same reuse-or-create pattern, with the FavoriteId built from the duration argument.
        val dialogFragment = activityFragmentManager?.findFragmentByTag(FavoriteEditDialog.TAG) as? FavoriteEditDialog
            ?: FavoriteEditDialog.newInstance(FavoriteId(duration))

        dialogFragment.apply {
            setListener(object : FavoriteEditListener {
                override fun onFavoriteDeleted(favoriteId: Long) {
                    refreshFavorite(false)
                }

                override fun onFavoriteChanged(favorite: Favorite) {
                    refreshFavorite(false)
                }
            })
        }

        showFragment(dialogFragment, FavoriteEditDialog.TAG)
    }

    override fun showCost(to: String) {
        binding!!.detailText10.setText(to)
    }

    override fun onSharePressed() {
        binding!!.run {
            // Hides detailText9 together with detailText10, which showCost fills.
            detailText9.visibility = View.GONE
            detailText10.visibility = View.GONE
        }
    }

    override fun showStartTime(code: String) {
        binding!!.zoneHeader.setZoneCode(code)
    }

    override fun showEndTime(address: String) {
        binding!!.zoneHeader.setZoneAddress(address)
    }

    override fun hideError() {
        binding!!.run {
            // Hides detailText7 together with detailText8, which showDate fills.
            detailText7.visibility = View.GONE
            detailText8.visibility = View.GONE
        }
    }

    override fun showLocation(reference: String) {
        // The reference is substituted into the format resource with String.format, so the
        // resource must hold a placeholder for exactly one argument.
        binding!!.detailText12.text = String.format(getStringResource(ResourceIds2.RECEIPT_REFERENCE_FORMAT), reference)
    }

    override fun showDate(duration: String) {
        binding!!.detailText8.setText(duration)
    }

    override fun showPaymentMethod(from: String) {
        binding!!.detailText6.setText(from)
    }

    override fun showCharges(accountType: UsageType) {
        // The usage type is mapped to a string resource id by the customerTypeLabelRes extension.
        binding!!.detailText2.setText(accountType.customerTypeLabelRes())

    }

    override fun showDuration(name: String) {
        binding!!.zoneHeader.setZoneName(name)
    }

    override fun showIndication(text: String, favorite: Boolean) {
        binding!!.zoneHeader.showAlert(text, favorite)

    }

    override fun hideContent() {
        // Both notice calls do nothing when the controller has no activity.
        activity?.let { ActivityHelper.hideNotice(it) }
    }

    override fun showRetry() {
        activity?.let { ActivityHelper.showNotice(it) }
    }

    override fun showProgress2() {
        binding!!.zoneHeader.resetHeadline()
    }

    override fun showConfirmation2() {
        binding!!.zoneHeader.resetHeadline()
        binding!!.zoneHeader.showDefaultIcon()
    }

    override fun finish() {
        // Only resets the header headline. Leaving the screen goes through showEmptyState instead.
        binding!!.zoneHeader.resetHeadline()
    }
    // endregion

    override fun onContentCreated(view: View) {
        super.onContentCreated(view)
        // The view is kept across detach, so binding is dropped only in onDestroyView, after the
        // presenters are released.
        setRetainViewMode(Controller.RetainViewMode.RETAIN_DETACH)

        // initPresenters reads priraVan, so the constructor or onRestoreInstanceState must have
        // set it by now. bindClickListeners then needs binding from onCreateView.
        initPresenters()
        bindClickListeners()

        // Attach comes after the presenters and click listeners exist, so the presenter's first
        // view callbacks find the rows and buttons ready.
        receiptPresenter?.attach()
    }

    override fun onAttach(view: View) {
        super.onAttach(view)

        // Refreshes the favorite indication on every attach, not only the first.
        refreshFavorite(false)
        applyConfigToActivity()
    }

    override fun onDestroyView(view: View) {
        super.onDestroyView(view)

        // The presenters are released before binding is cleared, since their view callbacks use
        // binding!!.
        receiptPresenter?.detach()
        favoriteIndicationPresenter?.stop()

        this.binding = null
    }

    // region: ZoneHeaderListener
    override fun onZoneHeaderClick() {
        favoriteIndicationPresenter?.onFavoriteIndicatorClick()
    }
    // endregion

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedInstanceState: Bundle?): View {
        registerContentListener()

        // attachToParent is false. The caller adds the returned root.
        binding = ParkingScreenBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // The whole session is stored as a nested Bundle under the key, for onRestoreInstanceState
        // to decode.
        outState.putBundle(KEY_SAVED_CHARGE_SESSION, BundleSerializer.encode(priraVan, PriraVan.serializer()))
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        // The !! fails fast when the bundle was not written by onSaveInstanceState, instead of
        // leaving the lateinit session unset.
        val savedInstance = savedInstanceState.getBundle(KEY_SAVED_CHARGE_SESSION)!!
        priraVan = BundleSerializer.decode(savedInstance, PriraVan.serializer())
    }

    private fun initPresenters() {
        // With no activity, neither presenter is created and both stay null.
        activity?.let {
            // The version string is passed only to the favorite presenter. The receipt presenter
            // takes no version.
            val version = PackageInfoReader.getVersionCode(it).toString()
            val currencyFormatter = createCurrencyFormatter(it.applicationContext)
            val dateTimeFormatter = createDateTimeFormatter(it.applicationContext)
            receiptPresenter =
                createPriraVanReceiptPresenter(
                    it.applicationContext,
                    this,
                    priraVan,
                    currencyFormatter,
                    dateTimeFormatter
                )
            favoriteIndicationPresenter =
                createFavoriteIndicationPresenter(
                    it.applicationContext,
                    this,
                    Zone.EvChargingZone(priraVan.zone),
                    null,
                    version
                )
        }
    }

    private fun bindClickListeners() {
        // Tertiary, secondary and primary buttons map to receipt viewed, send receipt and close on
        // the presenter.
        binding!!.tertiaryButton.setOnClickListener {
            receiptPresenter?.onReceiptViewed()
        }
        binding!!.secondaryButton.setOnClickListener {
            receiptPresenter?.onSendReceiptClicked()
        }
        binding!!.primaryButton.setOnClickListener {
            receiptPresenter?.onCloseClicked()
        }
        // The header's favorite clicks come back to onZoneHeaderClick, which does nothing until
        // the favorite presenter exists.
        binding!!.zoneHeader.setListener(this@PriraVanReceiptFragment)
    }

    private fun refreshFavorite(state: Boolean) {
        // The first argument is always false from this screen. A newly selected favorite passes
        // true as the second.
        favoriteIndicationPresenter?.refreshFavoriteIndication(false, state)
    }

    companion object {
        /**
         * The same key string as on the charging screen, written into this controller's own state
         * Bundle.
         */
        private const val KEY_SAVED_CHARGE_SESSION = "saved_ev_charge_session"
    }

}

/*
 * Shows the long-term ticket purchase screen for one parking zone and acts as the passive view for
 * four presenters: zone details, favorite, discount and payment account. The presenters are built
 * in initPresenters from the zone and fee zone, which come either from the secondary constructor
 * or from the saved state. Clicks on the binding go to the presenters, and the presenters call
 * back the show/hide/add methods here or open dialog fragments, which are reused by tag. Before
 * leaving the app to pay, the screen stores a poll flag and the payment data, and onAttach uses
 * them to resume the reservation. Final outcomes go to the ParkingZoneDetailsActions listener, or
 * to restoreActivityStyle when no listener is set.
 */
package app.parkingzone.shortterm

import businessaccount.AddAccountDialog
import app.payment.ext.UsageType
import serialization.BundleSerializer
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import app.platform.PackageInfoReader
import authorization.model.ApplicationAuthorization
import app.authorization2.AuthorizationFragment as AuthorizationDialogFragment
import app.authorization2.AuthorizationListener
import com.braintreepayments.api.BraintreeClient
import com.braintreepayments.api.DataCollector
import com.braintreepayments.api.DataCollectorRequest
import app.cost.CostInformation
import app.ui.binding.PaymentOverviewBinding
import app.directpayment.ui.DirectPaymentCardView
import app.directpayment.ui.ParkingScreen
import app.directpayment.ui.getTicketReservation
import app.directpayment2.DirectPaymentListener
import app.directpayment2.ManageDirectPaymentMethodsFragment
import app.discount3.ApproveDiscountType
import app.discount3.DiscountOnParkingZoneScreen
import app.discount3.createDiscountOnParkingZonePresenter
import app.discount.ApprovalListener
import app.discount.DiscountCodeFragment
import app.screens.DialogConfig
import discount.model.ApprovedDiscount
import discount.model.AvailableDiscount
import callback.Callback as AvailableDiscountListener
import app.events.AppEvent
import app.factory.createCurrencyFormatter
import app.factory.createNotifier
import app.factory.createReceiverRegistry
import favorite.createFavoriteIndicationPresenter
import favorite.FavoriteIndicationScreen
import app.pelrenex.screen.PelreNexFragment
import pelrenex.PelreNexListener
import zoneselection.view.ParkingZoneDetailsLongTermView
import zoneselection.view.createParkingZoneDetailsLongTermPresenter
import com.bluelinelabs.conductor.Controller.RetainViewMode
import parkingzone.FeeZone
import parkingzone.ParkingZone
import parkingzone.ZoneUtils
import app.directpayment3.DirectPaymentMethod
import app.directpayment3.PaymentData
import app.directpayment3.ReserveTicketData
import payment.switching.SwitchPaymentAccountFactory
import payment.switching.SwitchPaymentAccountView
import se.drareto.client.android.R
import se.drareto.client.android.base.feature.payment.PaymentActivity
import se.drareto.client.android.base.feature.vehicle.AddVehicleDialogFragment
import se.drareto.client.android.base.feature.vehicle.VehicleListFragment
import se.drareto.client.android.base.screen.BaseActivity
import se.drareto.client.android.base.screen.BaseScreenFragment
import se.drareto.client.android.base.screen.ConfirmDialogFragment
import se.drareto.client.android.base.screen.BaseActivity2
import se.drareto.client.android.presenter.discount.DiscountOnParkingZonePresenter
import se.drareto.client.android.presenter.favorite.FavoriteIndicationPresenter
import se.drareto.client.android.presenter.paymentaccount.SwitchPaymentAccountPresenter
import se.drareto.client.android.presenter.zoneselection.ParkingZoneDetailsLongTermPresenter
import vehicle.sticker.ui.VehicleStickerFragment
import app.screens.Callback as DialogListener
import app.screens.WebPageFragment as WebViewFragment
import vehicle.Vehicle
import vehicle.VehicleId
import app.vehicle.presenter.AddVehicleListener
import app.vehicle.presenter.VehicleSelectionListener
import app.widget.IndexSelectionListener
import widget.SplitButtonItem
import zone.Zone
import app.listeners.ZoneHeaderListener

/**
 * Implements every view interface its presenters need, so each presenter can be given `this`. The
 * no-argument constructor is used when the screen is recreated, and in that case parkingZone is
 * set only by onRestoreInstanceState.
 */
class ParkingZoneDetailsLongTermFragment() : BaseScreenFragment(), ParkingZoneDetailsLongTermView, DirectPaymentCardView,
    ParkingScreen, ZoneHeaderListener, FavoriteIndicationScreen, DiscountOnParkingZoneScreen, ApprovalListener, SwitchPaymentAccountView {

    /**
     * Set in onCreateView and cleared in onDestroyView. Every view access goes through `?.`, so
     * calls that arrive while there is no view do nothing.
     */
    private var binding: PaymentOverviewBinding? = null
    /**
     * All four presenters stay null until initPresenters runs with an attached activity. Until
     * then, every forwarded event is dropped silently by the `?.` calls.
     */
    private var parkingZonePresenter: ParkingZoneDetailsLongTermPresenter? = null
    private var favoritePresenter: FavoriteIndicationPresenter? = null
    private var discountPresenter: DiscountOnParkingZonePresenter? = null
    private var paymentAccountPresenter: SwitchPaymentAccountPresenter? = null
    /**
     * Host callback. It is not saved in instance state, so after recreation it stays null until
     * setCallback is called again.
     */
    private var listener: ParkingZoneDetailsActions? = null
    /**
     * Set to true just before the app leaves for payment and consumed once in onAttach. It is
     * saved and restored, so it survives recreation.
     */
    private var shallPollForPayment = false
    /**
     * The latest payment data from showParkingDetails or showParkingSession. It is saved in
     * instance state and given to a rebuilt presenter in onAttach.
     */
    private var paymentData: PaymentData? = null
    /**
     * Fee rows keyed by zone, filled by addFee and emptied by clearFees. A lookup for a key that
     * was never added does nothing.
     */
    private val longTermFeeViews = mutableMapOf<ZoneUtils, View>()
    /**
     * Fee option views keyed by zone, filled by addFeeOption and emptied by clearFeeOptions.
     * selectFeeOption uses them to find the child to select.
     */
    private val checkboxViews = mutableMapOf<ZoneUtils, View>()
    /**
     * Kept as a single instance so that showMessage(index) can detach it and reattach exactly this
     * listener around a programmatic selection.
     */
    private val onCheckedChangeListener = RadioGroup.OnCheckedChangeListener { group, checkedId ->
        onPaymentAccountChecked(group, checkedId)
    }
    /**
     * Reading this before the constructor or onRestoreInstanceState has set it throws
     * UninitializedPropertyAccessException. Both initPresenters and onSaveInstanceState read it.
     */
    private lateinit var parkingZone: ParkingZone
    /**
     * May stay null. In that case it is saved as a null bundle and restored as null.
     */
    private var feeZone: FeeZone? = null

    constructor(parkingZone: ParkingZone, feeZone: FeeZone?) : this() {
        this.parkingZone = parkingZone
        this.feeZone = feeZone
    }

    /**
     * Replaces any earlier callback. Passing null makes the outcome methods below fall back to
     * restoreActivityStyle.
     */
    fun setCallback(callback: ParkingZoneDetailsActions?) {
        this.listener = callback
    }

    /**
     * Always passes false as the first argument to the presenter. By default no remote update is
     * requested.
     */
    fun updateFavorite(updateRemote: Boolean = false) {
        favoritePresenter?.refreshFavoriteIndication(false, updateRemote)
    }

    /**
     * The order matters: presenters are built before bindListeners, because bindListeners hands
     * parkingZonePresenter to feesLayout. Only then are the presenters started, since they may
     * call back into the views right away.
     */
    override fun onContentCreated(view: View) {
        super.onContentCreated(view)

        // With RETAIN_DETACH, Conductor keeps the view while the screen is detached, so the
        // presenters and binding live on across detach.
        retainViewMode = RetainViewMode.RETAIN_DETACH
        initPresenters()
        bindListeners()

        parkingZonePresenter?.onShow()
        discountPresenter?.start()
        paymentAccountPresenter?.start()
    }

    /**
     * Runs after content creation, so the presenters it calls already exist if an activity was
     * available.
     */
    override fun onViewCreated(view: View) {
        super.onViewCreated(view)
        // display favorite indicator
        updateFavorite()
        paymentAccountPresenter?.refreshSelectedAccount()
    }

    /**
     * Registers the content listener before inflating. The binding is stored through `also` before
     * its root is returned, and attachToRoot is false so the container adds the view itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedInstanceState: Bundle?): View {
        registerContentListener()
        return PaymentOverviewBinding.inflate(inflater, container, false).also { binding = it }.root
    }

    /**
     * These keys must match the ones read in onRestoreInstanceState. Null feeZone and paymentData
     * are written as null bundles.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putBundle("saved_parking_zone", BundleSerializer.encode(parkingZone, ParkingZone.serializer()))
        outState.putBundle("saved_fee_zone", feeZone?.let { BundleSerializer.encode(it, FeeZone.serializer()) })
        outState.putBoolean("saved_shall_poll_for_payment_status", shallPollForPayment)
        outState.putBundle("saved_payment_data", paymentData?.let { BundleSerializer.encode(it, PaymentData.serializer()) })
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        // The zone bundle is always written by onSaveInstanceState, so `!!` throws only if a
        // bundle comes from somewhere else.
        val parkingZoneBundle = savedInstanceState.getBundle("saved_parking_zone")!!
        this.parkingZone = BundleSerializer.decode(parkingZoneBundle, ParkingZone.serializer())
        val parkingZoneFeeBundle = savedInstanceState.getBundle("saved_fee_zone")
        this.feeZone = parkingZoneFeeBundle?.let { BundleSerializer.decode(it, FeeZone.serializer()) }

        // Defaults to false when the key is absent, so a bundle without it never triggers a poll.
        shallPollForPayment = savedInstanceState.getBoolean("saved_shall_poll_for_payment_status", false)
        val paymentBundle = savedInstanceState.getBundle("saved_payment_data")
        paymentData = paymentBundle?.let { BundleSerializer.decode(it, PaymentData.serializer()) }
    }

    /**
     * Destroys every presenter, but the fields keep their references. After this, the
     * `parkingZonePresenter == null` check in onAttach stays false.
     */
    override fun onDestroyView(view: View) {
        super.onDestroyView(view)
        parkingZonePresenter?.destroy()
        favoritePresenter?.destroy()
        discountPresenter?.destroy()
        paymentAccountPresenter?.destroy()
        // Dropping the binding turns any late presenter callback into a no-op.
        binding = null
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)

        if (shallPollForPayment) {
            // The flag is cleared before anything else, so each stored poll request is acted on at
            // most once.
            shallPollForPayment = false

            // When the poll flag survives a recreation, the presenters have not been built yet
            // because onContentCreated has not run, so they are created here and handed the
            // restored payment data before polling. Without this the poll would go to a null
            // presenter and be lost.
            if (parkingZonePresenter == null) {
                // Re-init presenters
                initPresenters()

                // Restore payment data for presenter
                parkingZonePresenter?.onOpenTicketPaymentInfo(paymentData)
            }

            // Called whether the presenter already existed or was just rebuilt. If it is still
            // null because there is no activity, the request is dropped.
            parkingZonePresenter?.onReserveTicketClicked()
        }
    }

    override fun getDialogConfig(): DialogConfig? = null

    /**
     * Needs both the binding and the presenters to exist. Any that is null leaves its listener
     * unbound.
     */
    private fun bindListeners() {
        // The presenter itself is the fee layout listener, so row events reach it directly without
        // passing through this class.
        binding?.feesLayout?.listener = parkingZonePresenter
        binding?.paymentAccountSelector?.setOnCheckedChangeListener(onCheckedChangeListener)
        binding?.vehicleButton?.setOnClickListener { onVehicleButtonClick(it) }
        binding?.confirmButton?.setOnClickListener { onConfirmButtonClick(it) }
        binding?.infoButton?.setOnClickListener { onInfoButtonClick(it) }
        binding?.linkButton?.setOnClickListener { onLinkButtonClick(it) }
        binding?.zoneHeader?.setListener(this)
        binding?.preferenceSwitch?.setOnCheckedChangedListener { buttonView, isChecked ->
            onSwitchCheckedChanged(buttonView, isChecked)
        }

        // The index of the chosen fee option goes straight to the presenter as the ticket option.
        binding?.feeOptionsLayout?.setListener(object : IndexSelectionListener {
            override fun onIndexSelected(index: Int) {
                parkingZonePresenter?.selectTicketOption(index)
            }
        })
        // Tapping the available discount layout asks the discount presenter to start the discount
        // code flow.
        binding?.availableDiscountLayout?.setListener(object : AvailableDiscountListener {
            override fun run() {
                discountPresenter?.onUseDiscountCodeClick()
            }
        })
        binding?.directPaymentMethodSelector?.setOnClickListener { onDirectPaymentMethodClick(it) }
    }

    private fun onVehicleButtonClick(view: View) {
        parkingZonePresenter?.onVehicleListClicked()
    }

    private fun onConfirmButtonClick(view: View) {
        parkingZonePresenter?.onPurchaseClicked()
    }

    private fun onInfoButtonClick(view: View) {
        parkingZonePresenter?.onCostInfoClicked()
    }

    private fun onLinkButtonClick(view: View) {
        parkingZonePresenter?.onTermsClicked()
    }

    /**
     * The switch state tells the presenter whether to buy with a saved card.
     */
    private fun onSwitchCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        parkingZonePresenter?.setPurchaseWithSavedCard(isChecked)
    }

    private fun onDirectPaymentMethodClick(view: View) {
        parkingZonePresenter?.showPaymentMethods()
    }

    /**
     * Builds nothing when no activity is attached. Each presenter gets the application context and
     * the app version code as a string.
     */
    private fun initPresenters() {
        activity?.let { activity ->
            val appVersion = PackageInfoReader.getVersionCode(activity).toString()

            // `this` is passed four times, each time in a different view or screen role of the
            // zone details presenter.
            parkingZonePresenter = createParkingZoneDetailsLongTermPresenter(
                activity.applicationContext,
                this,
                this,
                this,
                parkingZone,
                feeZone,
                createCurrencyFormatter(activity.applicationContext),
                createReceiverRegistry(activity.applicationContext),
                this,
                createNotifier(activity.applicationContext),
                appVersion
            )

            // The favorite presenter works on the zone wrapped as Zone.ParkingZone.
            favoritePresenter = createFavoriteIndicationPresenter(
                activity.applicationContext,
                this,
                Zone.ParkingZone(parkingZone),
                null,
                appVersion
            )

            // The discount presenter starts from the approved and available discount that the zone
            // already carries.
            discountPresenter = createDiscountOnParkingZonePresenter(
                activity.applicationContext,
                this,
                parkingZone.approvedDiscount,
                parkingZone.availableDiscount,
                appVersion
            )

            paymentAccountPresenter = SwitchPaymentAccountFactory.createPresenter(
                activity.applicationContext,
                this,
                true,
                appVersion
            )
        }
    }

    /**
     * Turns the checked button id into its child position. For example, checking the second button
     * gives index 1. If the id matches no child, findViewById returns null and indexOfChild gives
     * -1, which is passed on.
     */
    private fun onPaymentAccountChecked(group: RadioGroup, checkedId: Int) {
        val checkedIndex = group.indexOfChild(group.findViewById<RadioButton>(checkedId))
        paymentAccountPresenter?.onAccountOptionClick(checkedIndex)
    }

    override fun onPaymentAccountTypeSelected(paymentAccountType: UsageType) {
        paymentAccountPresenter?.setPaymentAccountType(paymentAccountType)
    }

    /**
     * Bridges the two presenters: the account type chosen in the payment account presenter is
     * shown by the zone presenter.
     */
    override fun showSelectedAccount(type: UsageType) {
        parkingZonePresenter?.showPaymentAccountType(type)
    }

    override fun hideFeesLayout() {
        binding?.feesLayout?.visibility = View.GONE
    }

    override fun showSecondaryIcon() {
        binding?.secondaryIcon?.visibility = View.VISIBLE
    }

    override fun hideSecondaryIcon() {
        binding?.secondaryIcon?.visibility = View.GONE
    }

    /**
     * Items keep the order of the list, so a selector index matches the index in accounts that
     * onAccountOptionClick receives.
     */
    override fun showAccounts(accounts: List<UsageType>) {
        binding?.paymentAccountSelector?.setData(accounts.map { SplitButtonItem.from(it) })
    }

    override fun showPaymentAccountSelector() {
        binding?.paymentAccountSelector?.visibility = View.VISIBLE
    }

    override fun hidePaymentAccountSelector() {
        binding?.paymentAccountSelector?.visibility = View.GONE
    }

    /**
     * Reuses a vehicle list already added under its tag. The excluded ids and texts apply only
     * when a new list is created.
     */
    override fun showVehicleList(excludedVehicleIds: List<VehicleId>) {
        val vehicleListFragment =
            activityFragmentManager?.findFragmentByTag(VehicleListFragment.tag) as? VehicleListFragment
                ?: VehicleListFragment.newInstance(
                    R.string.vehicles_title,
                    excludedVehicleIds,
                    false,
                    getStringResource(R.string.select_vehicle)
                )

        // The listener is set again on every call, so a reused fragment reports to this screen and
        // its current presenter.
        vehicleListFragment.setListener(object : VehicleSelectionListener {
            // A null vehicle only closes the list. A non-null vehicle is confirmed with the
            // presenter.
            override fun onVehicleSelected(vehicle: Vehicle?) {
                vehicleListFragment.dismiss()
                vehicle?.let { parkingZonePresenter?.onVehicleConfirmed(it) }
            }

            override fun onVehicleIdSelected(vehicleId: Long) {
                parkingZonePresenter?.onVehicleSelected(VehicleId(vehicleId))
            }
        })
        showFragment(vehicleListFragment, VehicleListFragment.tag)
    }

    /**
     * Reuses a dialog found by tag. Otherwise it creates one titled with select_vehicle, then
     * resets the listener and shows it.
     */
    override fun showAddVehicle() {
        var addVehicleDialogFragment =
            activityFragmentManager?.findFragmentByTag(AddVehicleDialogFragment.tag) as? AddVehicleDialogFragment
        if (addVehicleDialogFragment == null) {
            val title = getStringResource(R.string.select_vehicle)
            addVehicleDialogFragment =
                AddVehicleDialogFragment.newInstance(title)
        }

        addVehicleDialogFragment.setListener(object : AddVehicleListener {
            override fun onVehicleAdded(vehicle: Vehicle) {
                parkingZonePresenter?.onVehicleConfirmed(vehicle)
            }
        })
        showFragment(addVehicleDialogFragment, AddVehicleDialogFragment.tag)
    }

    /**
     * Creates a Braintree client from the given access token and the return URL scheme, then
     * collects device data asynchronously. Nothing happens if no activity is attached.
     */
    override fun updateParkingZone(accessToken: String, reserveTicketData: ReserveTicketData) {
        activity?.let { activity ->
            val clientConfig = BraintreeClient(
                activity,
                accessToken,
                getStringResource(R.string.payment_return_url_scheme)
            )

            val paymentOptions = DataCollectorRequest(false)
            DataCollector(clientConfig).collectDeviceData(activity, paymentOptions) { deviceData, error ->
                onDeviceDataResult(reserveTicketData, deviceData, error)
            }
        }
    }

    /**
     * Receives the reserve data captured by the collection callback. deviceData may be null and is
     * passed to the presenter as it is.
     */
    private fun onDeviceDataResult(
        reserveTicketData: ReserveTicketData,
        deviceData: String?,
        error: Exception?
    ) {
        parkingZonePresenter?.onReserveTicketConfirmed(reserveTicketData, deviceData)
    }

    override fun hideError() {
        binding?.errorLayout?.visibility = View.GONE
    }

    /**
     * When the switch is visible, the content container's bottom padding is set to zero.
     */
    override fun showPreferenceSwitch() {
        binding?.preferenceSwitch?.visibility = View.VISIBLE
        binding?.contentContainer?.setPadding(0, 0, 0, 0)
    }

    /**
     * When the switch is hidden, the container gets content_bottom_padding at the bottom. It gets
     * 0 if resources are unavailable.
     */
    override fun hidePreferenceSwitch() {
        binding?.preferenceSwitch?.visibility = View.GONE
        val bottomPadding = resources?.getDimensionPixelOffset(R.dimen.content_bottom_padding) ?: 0
        binding?.contentContainer?.setPadding(0, 0, 0, bottomPadding)
    }

    /**
     * Sets the loading_failed text before making the error layout visible.
     */
    override fun showError() {
        binding?.errorLayout?.setError(getStringResource(R.string.loading_failed))
        binding?.errorLayout?.visibility = View.VISIBLE
    }

    /**
     * Calls the one-argument showError from the base class, not the no-argument method above.
     */
    override fun showGeneralError() {
        showError(getStringResource(R.string.generic_error))
    }

    override fun showPaymentCard(method: DirectPaymentMethod?) {
        binding?.directPaymentMethodSelector?.showPaymentMethod(method)
        binding?.directPaymentMethodSelector?.visibility = View.VISIBLE
    }

    override fun showPaymentCardNotAdded() {
        binding?.directPaymentMethodSelector?.visibility = View.GONE
    }

    /**
     * Reuses a dialog found by tag. The payment account presenter becomes its listener only when
     * that presenter exists. Otherwise the dialog is shown without its listener being set on this
     * call.
     */
    override fun showAddPaymentAccount() {
        var addAccountDialog =
            activityFragmentManager?.findFragmentByTag(AddAccountDialog.tag) as? AddAccountDialog
        if (addAccountDialog == null) addAccountDialog = AddAccountDialog.newInstance()

        paymentAccountPresenter?.let { paymentAccountPresenter ->
            addAccountDialog.setListener(paymentAccountPresenter)
        }
        showFragment(addAccountDialog, AddAccountDialog.tag)
    }

    override fun disableDiscountSelection() {
        binding?.availableDiscountLayout?.isEnabled = false
    }

    override fun enableDiscountSelection() {
        binding?.availableDiscountLayout?.isEnabled = true
    }

    override fun showIndication(text: String, isSpeechEnabled: Boolean) {
        binding?.zoneHeader?.setIndication(text, isSpeechEnabled)
    }

    /**
     * Finishing the favorite action hides the header progress.
     */
    override fun showConfirmation2() {
        binding?.zoneHeader?.hideProgress()
    }

    /**
     * Resets the zone header.
     */
    override fun showProgress2() {
        binding?.zoneHeader?.reset()
    }

    /**
     * Shows progress in the header while the favorite request runs.
     */
    override fun showFavoriteProgress() {
        binding?.zoneHeader?.showProgress()
    }

    /**
     * The elvis fallback runs when the left side is null, which includes the case where no
     * listener is set. The screen then resets the zone state and theme itself.
     */
    override fun showPurchaseConfirmation(message: String) {
        listener?.onMessageReceived(message) ?: restoreActivityStyle()
    }

    /**
     * Same fallback rule as showPurchaseConfirmation, applied to the start-parking request.
     */
    override fun showParkingInZone(parkingId: Long, parkingZone: ParkingZone) {
        listener?.onParkingStartRequested(parkingId, parkingZone) ?: restoreActivityStyle()
    }

    override fun showParking(parkingId: Long) {
        listener?.onSessionStarted()
    }

    override fun navigateBack() {
        showAvailableDiscountLayout()
    }

    override fun navigateHome() {
        listener?.onSessionStarted()
    }

    override fun setZoneType(zoneType: String?, isMyZone: Boolean) {
        binding?.zoneHeader?.setZoneType(zoneType, isMyZone)
    }

    override fun setZoneCode(zoneCode: String) {
        binding?.zoneHeader?.setZoneCode(zoneCode)
    }

    /**
     * The headline is reset after each new zone name.
     */
    override fun setZoneName(zoneName: String) {
        binding?.zoneHeader?.setZoneName(zoneName)
        binding?.zoneHeader?.resetHeadline()
    }

    override fun setZoneAddress(zoneAddress: String) {
        binding?.zoneHeader?.setZoneAddress(zoneAddress)
    }

    override fun showZoneId(zoneId: Long) {
        listener?.onFavoriteAddRequestedAgain(zoneId)
    }

    override fun showDuration(duration: Long) {
        listener?.onFavoriteRemoveRequested(duration)
    }

    /**
     * Forces a redraw of the direct payment selector.
     */
    override fun refreshView() {
        binding?.directPaymentMethodSelector?.invalidate()
    }

    /**
     * Any retry or cancel handling is left to the callback the presenter passes in.
     */
    override fun showRetryDialog(callback: DialogListener) {
        showConfirmDialog(
            getStringResource(R.string.error_title),
            getStringResource(R.string.generic_error_message),
            getStringResource(R.string.retry),
            getStringResource(R.string.cancel),
            null,
            callback
        )
    }

    override fun setPurchaseEnabled(enabled: Boolean) {
        binding?.confirmButton?.isEnabled = enabled
    }

    override fun setExtraFeeVisible(visible: Boolean) {
        binding?.approvedDiscountView?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Formats the zone name into the zone_added_to_favorites string and shows it through the base
     * class's message path.
     */
    override fun showZoneAddedToFavorites(zoneName: String) {
        val message = String.format(getStringResource(R.string.zone_added_to_favorites), zoneName)

        showError(message)
    }

    override fun showInfoDialog() {
        showOkDialog(
            getStringResource(R.string.error_title),
            getStringResource(R.string.action_unavailable_message)
        )
    }

    override fun showFeesLayout() {
        binding?.feesLayout?.visibility = View.VISIBLE
    }

    override fun hidePeriod() {
        binding?.periodLabel?.visibility = View.GONE
        binding?.periodValue?.visibility = View.GONE
    }

    /**
     * Hides the period and cost values while the spinner is visible. hideCostLoading makes all
     * three visible or gone again in reverse.
     */
    override fun showCostLoading() {
        binding?.periodValue?.visibility = View.GONE
        binding?.costValue?.visibility = View.GONE
        binding?.loadingView?.visibility = View.VISIBLE
    }

    override fun hideCostLoading() {
        binding?.periodValue?.visibility = View.VISIBLE
        binding?.costValue?.visibility = View.VISIBLE
        binding?.loadingView?.visibility = View.GONE
    }

    /**
     * Shows both the period label and its value, then sets the text.
     */
    override fun showPeriod(validTo: String) {
        binding?.periodLabel?.visibility = View.VISIBLE
        binding?.periodValue?.visibility = View.VISIBLE
        binding?.periodValue?.text = validTo
    }

    override fun showTotalCost(totalCost: String) {
        binding?.costLabel?.visibility = View.VISIBLE
        binding?.costValue?.visibility = View.VISIBLE
        binding?.costValue?.text = totalCost
    }

    override fun hideTotalCost() {
        binding?.costLabel?.visibility = View.GONE
        binding?.costValue?.visibility = View.GONE
    }

    override fun showParkingZone(approvedDiscount: ApprovedDiscount) {
        binding?.approvedDiscountView?.visibility = if (approvedDiscount != null) View.VISIBLE else View.GONE
    }

    override fun showConfirmation() {
        binding?.approvedDiscountView?.visibility = View.GONE
    }

    override fun showCostInformation(costInformation: CostInformation) {
        listener?.onCostInformationShown(costInformation)
    }

    override fun showVehicleButton() {
        binding?.vehicleButton?.visibility = View.VISIBLE
    }

    override fun setSelectVehicleText() {
        binding?.vehicleButton?.setText(R.string.select_vehicle)
    }

    override fun hideVehicleButton() {
        binding?.vehicleButton?.visibility = View.GONE
    }

    override fun setChangeVehicleText() {
        binding?.vehicleButton?.setText(R.string.change_vehicle)
    }

    override fun showPrimaryIcon() {
        binding?.primaryIcon?.visibility = View.VISIBLE
    }

    override fun hidePrimaryIcon() {
        binding?.primaryIcon?.visibility = View.GONE
    }

    override fun showLinkButton() {
        binding?.linkButton?.visibility = View.VISIBLE
    }

    override fun hideLinkButton() {
        binding?.linkButton?.visibility = View.GONE
    }

    override fun showNotice() {
        binding?.noticeView?.visibility = View.VISIBLE
    }

    override fun hideNotice() {
        binding?.noticeView?.visibility = View.GONE
    }

    override fun showAvailableDiscountLayout() {
        binding?.availableDiscountLayout?.visibility = View.VISIBLE
    }

    override fun hideAvailableDiscountLayout() {
        binding?.availableDiscountLayout?.visibility = View.GONE
    }

    override fun hideAvailableDiscount() = hideAvailableDiscountLayout()

    /**
     * Chooses the alternative cost label when showMyVehicle is true.
     */
    override fun updateCostLabel(showMyVehicle: Boolean) {
        binding?.costLabel?.text =
            if (showMyVehicle) getStringResource(R.string.cost_label_alternative) else getStringResource(R.string.cost_label)
    }

    /**
     * Switches to the plain fee list and hides the options and their footer. Selection is cleared
     * only when there is more than one option. For example, with one option child it stays
     * selected, while with three it is cleared.
     */
    override fun showFeeList(showMyVehicle: Boolean) {
        binding?.feesLayout?.visibility = View.VISIBLE
        binding?.feeOptionsLayout?.visibility = View.GONE
        binding?.periodLabel?.text = getStringResource(R.string.period_label_fees)
        binding?.costLabel?.text =
            if (showMyVehicle) getStringResource(R.string.cost_label_alternative) else getStringResource(R.string.cost_label)
        binding?.feeOptionsLayout?.let { feeOptionsLayout ->
            if (feeOptionsLayout.childCount > 1) {
                feeOptionsLayout.clearSelection()
            }
        }
        binding?.feeOptionsFooter?.visibility = View.GONE
    }

    /**
     * Switches to option mode: fee rows are reset and hidden and the options are shown.
     * Auto-selection reads childCount at call time, so the options must be added before this call
     * for a single option to be picked.
     */
    override fun showFeeOptionList(showMyVehicle: Boolean) {
        binding?.feesLayout?.resetRows()
        binding?.feesLayout?.visibility = View.GONE
        binding?.feeOptionsLayout?.visibility = View.VISIBLE
        binding?.periodLabel?.text = getStringResource(R.string.period_label_fee_options)
        binding?.costLabel?.text = if (showMyVehicle) {
            getStringResource(R.string.fee_options_cost_label_alternative)
        } else {
            getStringResource(R.string.fee_options_cost_label)
        }
        // A single option is selected right away
        if (binding?.feeOptionsLayout?.childCount == 1) {
            // Index 0 is the first option added by addFeeOption.
            parkingZonePresenter?.selectTicketOption(0)
        }
        binding?.feeOptionsFooter?.visibility = View.VISIBLE
    }

    /**
     * The flag and data are stored before anything else, so even if no activity is attached they
     * are kept and saved.
     */
    override fun showParkingDetails(paymentData: PaymentData) {
        // The payment status is polled once the screen is resumed
        shallPollForPayment = true
        this.paymentData = paymentData
        val applicationContext = activity?.applicationContext ?: return
        val url = paymentData.getTicketReservation().redirectUrl
        // Opens the reservation's redirect URL in an external app. Starting it from the
        // application context requires FLAG_ACTIVITY_NEW_TASK.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            applicationContext.startActivity(intent)
        } catch (exception: Exception) {
            // Any failure to start, such as no app handling the URL, becomes a no_app_to_open_link
            // message through the presenter.
            parkingZonePresenter?.onMessageReceived(getStringResource(R.string.no_app_to_open_link))
        }
    }

    /**
     * Same poll setup as showParkingDetails. Here the payment data is encoded into a bundle under
     * extra_payment_data for PaymentActivity, and the base activity's transition animations are
     * used.
     */
    override fun showParkingSession(paymentData: PaymentData) {
        shallPollForPayment = true
        this.paymentData = paymentData
        val intent = Intent(activity, PaymentActivity::class.java)
        intent.putExtras(bundleOf("extra_payment_data" to BundleSerializer.encode(paymentData, PaymentData.serializer())))
        startActivity(intent)
        activity?.overridePendingTransition(
            BaseActivity2.enterAnimation(),
            BaseActivity2.exitAnimation(),
        )
    }

    /**
     * A null message falls back to generic_error_message, under the error title.
     */
    override fun showErrorMessage(message: String?) {
        showMessage(
            getStringResource(R.string.error_title),
            message ?: getStringResource(R.string.generic_error_message)
        )
    }

    /**
     * Signals the host that the session started. With no listener, the screen resets its own zone
     * state and theme.
     */
    override fun resetForm() {
        listener?.onSessionStarted() ?: restoreActivityStyle()
    }

    /**
     * Does nothing while the activity is missing or finishing.
     */
    override fun showDiscount(data: AvailableDiscount) {
        if (activity == null || activity?.isFinishing == true) {
            return
        }

        var availableDiscountScreen =
            activityFragmentManager?.findFragmentByTag(DiscountCodeFragment.tag) as? DiscountCodeFragment
        // Unlike the other dialogs here, a discount fragment found by tag is not shown again. It
        // only gets the approval listener below.
        if (availableDiscountScreen == null) {
            availableDiscountScreen =
                DiscountCodeFragment.newInstance(
                    data,
                    null,
                    ApproveDiscountType.Approve
                )
            showFragment(availableDiscountScreen, DiscountCodeFragment.tag)
        }

        // This screen receives the approval through onDiscountApproved.
        availableDiscountScreen.setApprovalListener(this)
    }

    /**
     * A tap on the zone header toggles the favorite through its presenter.
     */
    override fun onZoneHeaderClick() {
        favoritePresenter?.onFavoriteIndicatorClick()
    }

    override fun showStatusMessage(details: String) {
        showMessage(details, null)
    }

    override fun showInfoMessage(informationText: String) {
        showMessage(informationText, R.drawable.ic_info)
    }

    override fun showInformation(informationText: String) {
        showMessage(informationText, R.drawable.ic_info)
    }

    /**
     * Makes the messages layout visible and then shows the text. Status messages pass null as the
     * icon and info messages pass ic_info.
     */
    private fun showMessage(message: String, iconRes: Int?) {
        val messagesLayout = binding?.messagesLayout
        messagesLayout?.visibility = View.VISIBLE
        messagesLayout?.showMessage(message, icon = iconRes)
    }

    /**
     * A null message is shown as an empty string. Only confirm is handled here: it sends the
     * button title and the add-card URL back to the presenter.
     */
    override fun showAddCreditCard(message: String?, addCreditCardUrl: String) {
        showConfirmDialog(
            getStringResource(R.string.error_title),
            message ?: "",
            getStringResource(R.string.add_credit_card),
            getStringResource(R.string.cancel),
            null,
            object : DialogListener {
                override fun onConfirm() {
                    parkingZonePresenter?.onAddCardClicked(
                        getStringResource(R.string.add_credit_card),
                        addCreditCardUrl
                    )
                }
            }
        )
    }

    /**
     * Same shape as showAddCreditCard, but it uses the payment method texts and
     * onAddMethodClicked.
     */
    override fun showAddPaymentMethod(message: String?, addPaymentMethodUrl: String) {
        showConfirmDialog(
            getStringResource(R.string.error_title),
            message ?: "",
            getStringResource(R.string.add_payment_method),
            getStringResource(R.string.cancel),
            null,
            object : DialogListener {
                override fun onConfirm() {
                    parkingZonePresenter?.onAddMethodClicked(
                        getStringResource(R.string.add_payment_method),
                        addPaymentMethodUrl
                    )
                }
            }
        )
    }

    /**
     * Reuses a fragment found by tag, in which case that fragment keeps the time cost and account
     * text it was created with. Acceptance goes to the presenter.
     */
    override fun showPelreNex(timeCost: Long, paymentAccountText: String) {
        var pelreNexInfoFragment =
            activityFragmentManager?.findFragmentByTag(PelreNexFragment.tag) as? PelreNexFragment
        if (pelreNexInfoFragment == null) {
            pelreNexInfoFragment = PelreNexFragment.newInstance(timeCost, paymentAccountText)
        }

        pelreNexInfoFragment.setListener(object : PelreNexListener {
            override fun onAccepted() {
                parkingZonePresenter?.onAcceptedPelreNex()
            }
        })
        showFragment(pelreNexInfoFragment, PelreNexFragment.tag)
    }

    /**
     * Uses the id of the zone passed in, not the field. A successful authorization reopens the
     * vehicle list through the presenter.
     */
    override fun showAuthorization(authorization: ApplicationAuthorization, parkingZone: ParkingZone) {
        var authorizationFragment =
            activityFragmentManager?.findFragmentByTag(AuthorizationDialogFragment.tag) as? AuthorizationDialogFragment
        if (authorizationFragment == null) {
            authorizationFragment = AuthorizationDialogFragment.newInstance(
                authorization,
                parkingZone.id
            )
        }

        authorizationFragment.setListener(object : AuthorizationListener {
            override fun onSuccess() {
                parkingZonePresenter?.onVehicleListClicked()
            }
        })
        showFragment(authorizationFragment, AuthorizationDialogFragment.tag)
    }

    /**
     * The listener is put back afterwards, so only later taps by the user reach
     * onAccountOptionClick.
     */
    override fun showMessage(index: Int) {
        // Detach the listener so that the programmatic selection is not reported back
        binding?.paymentAccountSelector?.setOnCheckedChangeListener(null)
        binding?.paymentAccountSelector?.setIndexSelected(index)
        binding?.paymentAccountSelector?.setOnCheckedChangeListener(onCheckedChangeListener)
    }

    /**
     * Confirming confirms the vehicle from this call, even when an older sticker fragment is
     * reused with its earlier id and description.
     */
    override fun showVehicleSticker(vehicle: Vehicle) {
        var vehicleStickerFragment =
            activityFragmentManager?.findFragmentByTag(VehicleStickerFragment.TAG) as? VehicleStickerFragment
        if (vehicleStickerFragment == null) {
            val description = getStringResource(R.string.vehicle_sticker_description)
            vehicleStickerFragment = VehicleStickerFragment.newInstance(vehicle.id.id, description)
        }

        vehicleStickerFragment.setListener(object : DialogListener {
            override fun onConfirm() {
                parkingZonePresenter?.onVehicleConfirmed(vehicle)
            }
        })
        showFragment(vehicleStickerFragment, VehicleStickerFragment.TAG)
    }

    override fun showManageDirectPaymentMethods() {
        var directPaymentFragment =
            activityFragmentManager?.findFragmentByTag(ManageDirectPaymentMethodsFragment.TAG) as? ManageDirectPaymentMethodsFragment
        if (directPaymentFragment == null) {
            directPaymentFragment = ManageDirectPaymentMethodsFragment.newInstance()
        }

        // Closing and dismissing both make the presenter refresh the payment methods.
        directPaymentFragment.setListener(object : DirectPaymentListener {
            override fun onClose() {
                parkingZonePresenter?.onShowPaymentMethods()
            }

            override fun onDismiss() {
                parkingZonePresenter?.onShowPaymentMethods()
            }
        })
        showFragment(directPaymentFragment, ManageDirectPaymentMethodsFragment.TAG)
    }

    /**
     * Looks up the row stored by addFee and updates its amount text. Unknown zones do nothing.
     */
    override fun showFeeAmount(zoneId: ZoneUtils, amount: String) {
        longTermFeeViews[zoneId]?.findViewById<TextView>(R.id.longTermFeeAmount)?.text = amount
    }

    /**
     * The minus control of the zone's row is enabled or disabled. setFeeIncreaseEnabled does the
     * same for plus.
     */
    override fun setFeeDecreaseEnabled(zoneId: ZoneUtils, enabled: Boolean) {
        longTermFeeViews[zoneId]?.findViewById<View>(R.id.longTermFeeMinus)?.isEnabled = enabled
    }

    override fun setFeeIncreaseEnabled(zoneId: ZoneUtils, enabled: Boolean) {
        longTermFeeViews[zoneId]?.findViewById<View>(R.id.longTermFeePlus)?.isEnabled = enabled
    }

    /**
     * The returned row is stored only when addFeeRow gives one. Adding the same zone twice
     * replaces its map entry.
     */
    override fun addFee(
        zoneId: ZoneUtils,
        name: String,
        cost: String,
        amount: String,
    ) {
        binding?.feesLayout?.addFeeRow(zoneId.id, name, cost, amount)?.let {
            longTermFeeViews[zoneId] = it
        }
    }

    /**
     * Clears the views and the map together, so no stale row stays reachable by zone.
     */
    override fun clearFees() {
        binding?.feesLayout?.removeAllViews()
        longTermFeeViews.clear()
    }

    override fun clearFeeOptions() {
        binding?.feeOptionsLayout?.removeAllViews()
        checkboxViews.clear()
    }

    /**
     * Inflates with the options layout as parent for its layout parameters but without attaching,
     * then adds it at the end. The order of calls therefore sets each option's child index.
     */
    override fun addFeeOption(zoneId: ZoneUtils, name: String, cost: String) {
        val headerView = LayoutInflater.from(activity)
            .inflate(R.layout.item_fee_option, binding?.feeOptionsLayout, false /* attachToRoot */)
        val checkboxTextView = headerView.findViewById<TextView>(R.id.fee_option_name)
        val checkboxCostView = headerView.findViewById<TextView>(R.id.fee_option_cost)
        checkboxTextView.text = name
        checkboxCostView.text = cost
        binding?.feeOptionsLayout?.addView(headerView)
        checkboxViews[zoneId] = headerView
    }

    /**
     * Selects the stored view for the zone. Unknown zones do nothing.
     */
    override fun selectFeeOption(zoneId: ZoneUtils) {
        checkboxViews[zoneId]?.let { checkboxView ->
            binding?.feeOptionsLayout?.selectChild(checkboxView)
        }
    }

    override fun showConfirmPurchase(
        vehicle: Vehicle,
        vehicleText: String,
        date: String,
        cost: String,
        isRenewal: Boolean,
        hasDiscount: Boolean,
    ) {
        // The message is built only for a new dialog. A dialog found by tag keeps its old text,
        // while the listener below still gets this call's vehicle.
        var confirmDialogFragment =
            activityFragmentManager?.findFragmentByTag(ConfirmDialogFragment.tag) as? ConfirmDialogFragment
        if (confirmDialogFragment == null) {
            // Picks one of four strings from the two flags. For example, isRenewal=true with
            // hasDiscount=true picks confirm_purchase_renewal_discount, and both false fall to
            // confirm_purchase.
            val humanReadableMessage = when {
                isRenewal && !hasDiscount -> getStringResource(R.string.confirm_purchase_renewal)
                isRenewal && hasDiscount -> getStringResource(R.string.confirm_purchase_renewal_discount)
                !isRenewal && hasDiscount -> getStringResource(R.string.confirm_purchase_discount)
                else -> getStringResource(R.string.confirm_purchase)
            }

            // The chosen string is formatted with the vehicle text, date and cost, in that order.
            val formattedHumanReadableMessage = String.format(
                humanReadableMessage,
                vehicleText,
                date,
                cost
            )

            confirmDialogFragment = ConfirmDialogFragment.create(
                getStringResource(R.string.confirm_purchase_title),
                formattedHumanReadableMessage,
                getStringResource(R.string.confirm_purchase_button),
                null
            )
        }

        confirmDialogFragment.setListener(object : DialogListener {
            override fun onConfirm() {
                parkingZonePresenter?.onConfirmDialogOkClick(vehicle)
            }
        })
        showFragment(confirmDialogFragment, ConfirmDialogFragment.tag)
    }

    /**
     * App events are handed to the zone presenter unchanged.
     */
    override fun onEventReceived(event: AppEvent) {
        parkingZonePresenter?.onEvent(event)
    }

    override fun showWebPage(title: String, url: String) {
        var webViewFragment =
            activityFragmentManager?.findFragmentByTag(WebViewFragment.tag) as? WebViewFragment
        if (webViewFragment == null) {
            webViewFragment = WebViewFragment.newInstance(title, url)
        }

        showFragment(webViewFragment, WebViewFragment.tag)
    }

    /**
     * Only notifies the host. The presenters are updated separately in applyDiscountToPresenters.
     */
    override fun applyApprovedDiscount(approvedDiscount: ApprovedDiscount) {
        listener?.onDiscountApproved(approvedDiscount)
    }

    /**
     * Called by the DiscountCodeFragment shown in showDiscount. It notifies the host first, then
     * updates the presenters.
     */
    override fun onDiscountApproved(approvedDiscount: ApprovedDiscount) {
        applyApprovedDiscount(approvedDiscount)
        applyDiscountToPresenters(approvedDiscount)
    }

    override fun applyDiscountToPresenters(approvedDiscount: ApprovedDiscount) {
        discountPresenter?.setApprovedDiscount(approvedDiscount)
        // The inner id of the approved discount is passed to the zone presenter.
        parkingZonePresenter?.setPelreNex(approvedDiscount.approvedDiscountId.id)
    }

    /**
     * Resets the zone state in the presenter first. The theme, light bars and bar colors are
     * restored only when the activity is a BaseActivity.
     */
    private fun restoreActivityStyle() {
        parkingZonePresenter?.resetZoneState()
        val activity = activity as? BaseActivity
        activity?.let {
            activity.restoreDefaultTheme()
            activity.setLightStatusBar(true)
            activity.setLightNavigationBar(true)
            activity.window.statusBarColor = ContextCompat.getColor(activity, R.color.status_bar)
            activity.window.navigationBarColor = ContextCompat.getColor(activity, R.color.navigation_bar)
        }
    }

    companion object
}

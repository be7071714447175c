/*
 * Shows one short-term parking zone and lets the user pick a duration or end time, a vehicle, a
 * payment account or method, a discount and an EV charge point, then start parking. User actions
 * go through the view listeners to four presenters, and the presenters call back into the many
 * view methods here, which set text and visibility on the binding or open dialogs. The parking
 * zone and fee zone come from the two-argument constructor or from restored state, and
 * initPresenters feeds them to the presenters. For payments, the data is stored and a flag is set
 * before a payment screen or the browser opens. On the next resume that flag triggers a status
 * poll, and both survive state saving. Most dialogs are looked up by tag so an open one is reused
 * and given a fresh listener.
 */
package app.parkingzone.shortterm

import android.annotation.SuppressLint
import serialization.BundleSerializer
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import java.util.Date
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import app.account.ui.CreateAccountFragment
import app.authorization2.AuthorizationFragment
import app.authorization2.AuthorizationListener
import authorization.model.ApplicationAuthorization
import app.cost.CostInformation
import app.ui.binding.EvChargingBinding
import app.factory.createCurrencyFormatter
import app.factory.createDateTimeFormatter
import app.factory.createPreferences
import app.factory.createReceiverRegistry
import app.factory.createActivityHelper
import app.factory.createNotifier
import app.widget.DismissListener
import app.directpayment3.DirectPaymentMethod
import app.directpayment3.PaymentData
import app.directpayment3.ReserveTicketData
import app.directpayment.ui.DirectPaymentCardView
import app.directpayment.ui.ParkingScreen
import app.directpayment.ui.getTicketReservation
import discount.model.ApprovedDiscount
import discount.model.AvailableDiscount
import app.discount.ApprovalListener
import app.discount.DiscountCodeFragment
import app.discount3.ApproveDiscountType
import app.discount3.DiscountOnParkingZoneScreen
import app.discount3.createDiscountOnParkingZonePresenter
import app.evcharging.EvChargingZoneListView
import app.evcharging.screen.ChargePointSelectionListener
import evcharging.EvChargePoint
import app.events.AppEvent
import favorite.FavoriteIndicationScreen
import app.favorite.add.AddFavoriteFragment
import app.favorite.add.FavoriteSelectedListener
import favorite.edit.FavoriteEditDialog
import favorite.edit.FavoriteEditListener
import favorites.Favorite
import favorites.FavoriteId
import zone.ZoneId
import favorite.createFavoriteIndicationPresenter
import zone.Zone
import se.drareto.client.android.base.screen.MessageDialogFragment
import app.parking.assistance.StopParkingAssistanceView
import shortterm.CyraTo
import app.parking.onboarding.StopParkingAssistanceIndicatorCallbacks
import businessaccount.AddAccountDialog
import app.payment.ext.UsageType
import app.directpayment2.DirectPaymentListener
import app.directpayment2.ManageDirectPaymentMethodsFragment
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.text.format.DateFormat
import java.util.Calendar
import plus.PlusSignUpFromFeatureFragment
import plus.PlusSignUpListener
import app.plus.PlusFeature
import app.pelrenex.screen.PelreNexFragment
import pelrenex.PelreNexListener
import app.screens.Callback
import se.drareto.client.android.base.screen.ConfirmDialogFragment
import app.screens.DialogConfig
import app.screens.WebPageFragment
import app.platform.ReceiverRegistration
import app.platform.PackageInfoReader
import app.platform.clampDate
import app.platform.LocationPermissions
import app.onboarding.OnboardingSlideFragment
import app.onboarding.OnboardingSlides
import app.vehicle.presenter.AddVehicleListener
import app.vehicle.presenter.VehicleSelectionListener
import vehicle.Vehicle
import app.listeners.StopParkingAssistanceListener
import app.listeners.ZoneHeaderListener
import app.callbacks.Refreshable
import app.view.setBottomMargin
import widget.SplitButtonItem
import zoneselection.view.ParkingZoneDetailsShortTermView
import zoneselection.view.createParkingZoneDetailsShortTermPresenter
import com.bluelinelabs.conductor.Controller
import com.braintreepayments.api.BraintreeClient
import com.braintreepayments.api.DataCollector
import com.braintreepayments.api.DataCollectorRequest
import com.google.android.material.slider.Slider
import onboarding.register.OnboardingFinishView
import parkingzone.FeeZone
import parkingzone.Guidance
import parkingzone.ParkingZone
import payment.switching.SwitchPaymentAccountView
import payment.switching.SwitchPaymentAccountFactory
import se.drareto.client.android.R
import se.drareto.client.android.base.feature.payment.PaymentActivity
import se.drareto.client.android.base.feature.vehicle.AddVehicleDialogFragment
import se.drareto.client.android.base.feature.vehicle.VehicleListFragment
import se.drareto.client.android.base.screen.BaseActivity
import se.drareto.client.android.base.screen.BaseScreenFragment
import se.drareto.client.android.base.screen.BaseActivity2
import se.drareto.client.android.presenter.discount.DiscountOnParkingZonePresenter
import se.drareto.client.android.presenter.favorite.FavoriteIndicationPresenter
import se.drareto.client.android.presenter.paymentaccount.SwitchPaymentAccountPresenter
import se.drareto.client.android.presenter.zoneselection.ParkingZoneDetailsShortTermPresenter

/**
 * Implements the contracts of all four presenters and several callback interfaces, so this one
 * instance is handed around as view, zone header listener, stop-parking indicator listener and
 * discount approval listener. parkingZone is lateinit, so code that reads it before the secondary
 * constructor or onRestoreInstanceState has set it throws UninitializedPropertyAccessException.
 */
class ParkingZoneDetailsShortTermFragment() : BaseScreenFragment(), ParkingZoneDetailsShortTermView,
    StopParkingAssistanceIndicatorCallbacks, OnboardingFinishView,
    StopParkingAssistanceView,
    EvChargingZoneListView,
    DirectPaymentCardView,
    ParkingScreen,
    ZoneHeaderListener,
    FavoriteIndicationScreen,
    StopParkingAssistanceListener,
    Refreshable,
    DiscountOnParkingZoneScreen,
    ApprovalListener,
    SwitchPaymentAccountView {

    companion object {
        /**
         * Request code attached to every request made through requestPermission.
         * onRequestPermissionsResult hands only results carrying this code to the presenter and
         * passes the others to the superclass.
         */
        private const val REQUEST_LOCATION_ACCESS: Int = 123
        /**
         * Keys shared by onSaveInstanceState and onRestoreInstanceState. Each key must match on
         * both sides, otherwise the value is lost on restore, and for the parking zone the !! read
         * then throws.
         */
        private const val SAVED_PARKING_ZONE: String = "saved_parking_zone"
        private const val SAVED_FEE_ZONE: String = "saved_fee_zone"
        private const val SAVED_SHALL_POLL_FOR_PAYMENT: String = "saved_shall_poll_for_payment_status"
        private const val SAVED_PAYMENT_DATA: String = "saved_payment_data"
    }

    /**
     * Binding of the inflated layout, set in onCreateView and cleared in onDestroyView. Every view
     * method reaches it through ?. so calls made while no view exists do nothing.
     */
    private var binding: EvChargingBinding? = null

    /**
     * The date picker opened by showTimePicker, kept so handleBack can close it. The time picker
     * opened from its callback is not stored here.
     */
    private var dialog:          DatePickerDialog? = null
    /**
     * All four presenters are created together in initPresenters and stay null until then, or for
     * good if no activity was available. Calls made through ?. while they are null are dropped
     * without notice.
     */
    private var presenter:       ParkingZoneDetailsShortTermPresenter? = null
    private var favoritePresenter: FavoriteIndicationPresenter? = null
    private var discountPresenter: DiscountOnParkingZonePresenter? = null
    private var paymentAccountPresenter: SwitchPaymentAccountPresenter? = null
    /**
     * Host that receives navigation and display requests such as minimize, finish, charge point
     * lists and cost information. close and onParkingStarted fall back to
     * restoreActivityAppearance when it is null.
     */
    private var listener:        ParkingScreenView? = null

    // store transient polling variables in order to return back from payment page
    private var shallPollForPaymentStatus: Boolean = false
    /**
     * The PaymentData last sent to payment. It is saved with the instance state and given back to
     * the presenter before the status poll.
     */
    private var paymentData: PaymentData? = null

    /**
     * Passes each ACTION_TIME_TICK broadcast, which the system sends once a minute, to the
     * presenter. The receiver is registered and unregistered only through registerTimeTickReceiver
     * and unregisterTimeTickReceiver.
     */
    private val timeTickReceiver = object : ReceiverRegistration() {
        override fun onReceive(context: Context?, intent: Intent?) {
            presenter?.onTimeTick()
        }
    }
    /**
     * Reports the start and the end of a drag, not the values in between. Touching the slider asks
     * the presenter to show the probable cost, and releasing it confirms the selected timeout.
     */
    private val sliderListener = object : Slider.OnSliderTouchListener {
        override fun onStartTrackingTouch(slider: Slider) {
            presenter?.onProbableCostShown()
        }

        override fun onStopTrackingTouch(slider: Slider) {
            presenter?.onTimeoutSelected()
        }
    }
    /**
     * Only user changes are reported. setSliderValue also fires this listener, with fromUser
     * false, so the presenter's own value is not echoed back to it. value.toInt truncates, so 3.0f
     * becomes step 3.
     */
    private val sliderChangeListener = Slider.OnChangeListener { _, value, fromUser ->
        if (fromUser) {
            presenter?.onTimeoutStepChanged(value.toInt())
        }
    }
    /**
     * Turns the checked radio button id into its position in the group; the position matches the
     * list given to showAccounts. If the id is not a child, indexOfChild yields -1.
     */
    private val checkedChangeListener = RadioGroup.OnCheckedChangeListener { group, checkedId ->
        val index = group.indexOfChild(group.findViewById<RadioButton>(checkedId))
        paymentAccountPresenter?.onAccountOptionClick(index)
    }

    /**
     * Set by the secondary constructor or by onRestoreInstanceState, and read by initPresenters
     * and onSaveInstanceState.
     */
    private lateinit var parkingZone: ParkingZone
    /**
     * Nullable. A null fee zone is saved as a null bundle and restored as null.
     */
    private var feeZone:     FeeZone? = null

    /**
     * Entry point for a fresh screen. The empty primary constructor leaves parkingZone unset, so a
     * screen built that way depends on onRestoreInstanceState before its view is created.
     */
    constructor(parkingZone: ParkingZone, feeZone: FeeZone?) : this() {
        this.parkingZone = parkingZone
        this.feeZone = feeZone
    }


    /**
     * Each value is turned into a nested Bundle by BundleSerializer with its kotlinx serializer.
     * Nullable values go through ?.let, so null is stored as a null bundle. The poll flag and
     * payment data are kept too, so a payment begun before the screen was recreated is still
     * polled on the next resume.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putBundle(SAVED_PARKING_ZONE, BundleSerializer.encode(parkingZone, ParkingZone.serializer()))
        outState.putBundle(SAVED_FEE_ZONE, feeZone?.let { BundleSerializer.encode(it, FeeZone.serializer()) })
        outState.putBoolean(SAVED_SHALL_POLL_FOR_PAYMENT, shallPollForPaymentStatus)
        outState.putBundle(SAVED_PAYMENT_DATA, paymentData?.let { BundleSerializer.encode(it, PaymentData.serializer()) })
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        // A missing zone bundle makes !! throw NullPointerException. onSaveInstanceState writes
        // this key on every save.
        parkingZone = BundleSerializer.decode(savedInstanceState.getBundle(SAVED_PARKING_ZONE)!!, ParkingZone.serializer())
        feeZone = savedInstanceState.getBundle(SAVED_FEE_ZONE)?.let { BundleSerializer.decode(it, FeeZone.serializer()) }
        // Defaults to false when the key is absent, so no poll is triggered.
        shallPollForPaymentStatus = savedInstanceState.getBoolean(SAVED_SHALL_POLL_FOR_PAYMENT, false)
        paymentData = savedInstanceState.getBundle(SAVED_PAYMENT_DATA)?.let { BundleSerializer.decode(it, PaymentData.serializer()) }
    }

    /**
     * Every resume starts the minute ticks again, which also sends one tick at once. Only a resume
     * that follows a payment hand-off also polls the payment status.
     */
    override fun onActivityResumed(activity: Activity) {
        super.onActivityResumed(activity)
        registerTimeTickReceiver()

        // The flag is cleared before polling, so a later resume without a new payment hand-off
        // does not poll again.
        if (shallPollForPaymentStatus) {
            shallPollForPaymentStatus = false
            // After recreation the presenters may not exist yet and are built here. Either way they
            // are given the saved payment data before the poll, so the poll has something to check.
            if (presenter == null) {
                initPresenters()
            }
            presenter?.restorePaymentData(paymentData)
            presenter?.pollPaymentStatus()
        }
    }

    /**
     * No ticks arrive while the activity is paused. The next resume registers the receiver again
     * and sends an immediate tick, so the presenter catches up.
     */
    override fun onActivityPaused(activity: Activity) {
        super.onActivityPaused(activity)
        unregisterTimeTickReceiver()
    }

    /**
     * Order matters. Presenters are built first, so the onCreate and start calls below and the
     * listeners bound next reach real objects. RETAIN_DETACH keeps the view, and so the binding,
     * while the controller is only detached.
     */
    override fun onViewCreated(view: View) {
        super.onViewCreated(view)
        retainViewMode = Controller.RetainViewMode.RETAIN_DETACH

        initPresenters()
        bindListeners()

        presenter?.onCreate()
        discountPresenter?.start()
        paymentAccountPresenter?.onCreate()

        // Besides registering the receiver, this sends one tick right away.
        registerTimeTickReceiver()
    }

    /**
     * Runs on every attach, not only once per view. The presenter refreshes, the favorite
     * indicator is reloaded without animation, and the payment account presenter starts.
     */
    override fun onAttach(view: View) {
        super.onAttach(view)

        presenter?.onAttach()
        refreshFavoriteIndication()
        paymentAccountPresenter?.start()
    }

    /**
     * The receiver is unregistered before the presenters are destroyed, so no tick reaches a
     * destroyed presenter. The binding is cleared last, so view calls that come in afterwards
     * become no-ops. The presenter fields themselves are kept.
     */
    override fun onDestroyView(view: View) {
        super.onDestroyView(view)

        unregisterTimeTickReceiver()

        presenter?.onDestroy()
        favoritePresenter?.onDestroy()
        discountPresenter?.onDestroy()
        paymentAccountPresenter?.onDestroy()

        binding = null
    }

    /**
     * Application events go only to the main presenter. The other three presenters do not see
     * them.
     */
    override fun onEventReceived(event: AppEvent) {
        presenter?.onAppEvent(event)
    }

    /**
     * Activity configuration is applied before inflating. The binding is stored before the view is
     * returned, so onViewCreated and bindListeners find it.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        applyConfigToActivity()
        return EvChargingBinding.inflate(inflater, container, false).also {
            binding = it
        }.rootView
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // Results with any other code, such as requests from the base class, go to the superclass
        // unchanged.
        if (requestCode == REQUEST_LOCATION_ACCESS) {
            presenter?.onRequestPermissionsResult(grantResults)
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    /**
     * An open date picker takes the back press first. It is dismissed and forgotten, and true
     * reports the press as handled. Otherwise the base handling decides.
     */
    override fun handleBack(): Boolean {
        if (dialog?.isShowing == true) {
            dialog?.dismiss()
            dialog = null
            return true
        }
        return super.handleBack()
    }

    override fun getDialogConfig(): DialogConfig? {
        return null
    }

    /**
     * Called by the host and may be given null, which leaves the listener-dependent methods
     * without a receiver.
     */
    fun setListener(listener: ParkingScreenView?) {
        this.listener = listener
    }

    /**
     * The first argument is always false here. The animation is requested only after a favorite is
     * added in showZoneId.
     */
    fun refreshFavoriteIndication(animate: Boolean = false) {
        favoritePresenter?.refreshFavoriteIndication(false, animate)
    }

    /**
     * Tells only the host about the approved discount. Applying it locally is done by
     * applyApprovedDiscount.
     */
    override fun notifyDiscountApproved(approvedDiscount: ApprovedDiscount) {
        listener?.onApprovedDiscount(approvedDiscount)
    }

    /**
     * The discount presenter records the approval, and the main presenter receives the approved
     * discount's id as its fee zone code.
     */
    override fun applyApprovedDiscount(approvedDiscount: ApprovedDiscount) {
        discountPresenter?.setApprovedDiscount(approvedDiscount)
        presenter?.setFeeZoneCode(approvedDiscount.approvedDiscountId.id)
    }

    /**
     * Called by the discount dialog, which is given this instance as approval listener in
     * showDiscount. The host is told first, then the discount is applied locally.
     */
    override fun onDiscountApproved(approvedDiscount: ApprovedDiscount) {
        notifyDiscountApproved(approvedDiscount)
        applyApprovedDiscount(approvedDiscount)
    }

    override fun showEmptyZones() {
        binding?.evChargingButton?.hideDescription()
    }

    override fun onPaymentAccountSelected(paymentAccountType: UsageType) {
        paymentAccountPresenter?.setPaymentAccountType(paymentAccountType)
    }

    override fun showSelectedAccount(type: UsageType) {
        presenter?.onPaymentAccountTypeSelected(type)
    }

    override fun hideApprovedDiscount() {
        binding?.approvedDiscountLayout2?.visibility = View.GONE
    }

    override fun showApprovedDiscount(approvedDiscount: ApprovedDiscount?) {
        binding?.approvedDiscountLayout2?.visibility = if (approvedDiscount != null) View.VISIBLE else View.GONE
    }

    override fun showIndication(indication: String, isWarning: Boolean) {
        binding?.zoneHeader?.setIndication(indication, isWarning)
    }

    override fun showCostSummary() {
        binding?.costSummaryLayout?.visibility = View.VISIBLE
    }

    override fun hideCostSummary() {
        binding?.costSummaryLayout?.visibility = View.GONE
    }

    /**
     * The requested value is clamped into the slider's range, because Material's Slider rejects
     * values outside valueFrom..valueTo. For example, with valueTo 12 a request for 15 sets 12,
     * and with valueFrom 1 a request for 0 sets 1.
     */
    override fun setSliderValue(sliderValue: Int) {
        var endValue = sliderValue.toFloat()
        val slider: Slider? = binding?.durationSlider
        if (slider != null) {
            if (endValue > slider.valueTo) {
                endValue = slider.valueTo
            } else if (endValue < slider.valueFrom) {
                endValue = slider.valueFrom
            }
            slider.value = endValue
        }
    }

    override fun showSelectVehicleText() {
        binding?.vehicleButton?.setText(R.string.select_vehicle)
    }

    override fun showChangeVehicleText() {
        binding?.vehicleButton?.setText(R.string.change_vehicle)
    }

    override fun hideVehicleButton() {
        binding?.vehicleButton?.visibility = View.GONE
    }

    override fun showInformation(information: String) {
        binding?.informationText?.text = information
        binding?.informationLayout?.visibility = View.VISIBLE
    }

    override fun showInformationWithoutButton(information: String) {
        binding?.informationText?.text = information
        binding?.moreInformationButton?.visibility = View.GONE
        binding?.informationLayout?.visibility = View.VISIBLE
    }

    override fun hideTimeout() {
        binding?.timeoutLabel?.visibility = View.GONE
        binding?.timeoutText?.visibility = View.GONE
    }

    override fun setTimeoutText(timeoutAt: String) {
        binding?.timeoutText?.text = timeoutAt
    }

    /**
     * The resource string receives the name as its format argument, and the result goes to the
     * base class's two-argument showError, not to the one-argument override further down.
     */
    override fun showNameMessage(name: String) {
        val message = String.format(getStringResource(R.string.name_message), name)
        showError(message, null)
    }

    override fun showLicenseNumberMessage(licenseNumber: String) {
        val message = String.format(getStringResource(R.string.license_number_message), licenseNumber)
        showError(message, null)
    }

    /**
     * If a MessageDialogFragment is already present under its tag, nothing is shown, so repeated
     * calls never stack info dialogs.
     */
    override fun showInformationDialog() {
        val fragment = activityFragmentManager?.findFragmentByTag(MessageDialogFragment.tag)
        if ((fragment as? MessageDialogFragment) == null) {
            showFragment(MessageDialogFragment.create(null, getStringResource(R.string.info_message)), MessageDialogFragment.tag)
        }
    }

    /**
     * Fills the EV charging button's description with the cost range per hour. For a cost of "20
     * kr", formatCostPerHour gives "20 kr/" followed by the by_the_hour text.
     */
    override fun showZoneError(costRange: String) {
        binding?.evChargingButton?.let { button ->
            button.setDescription(button.context.getString(R.string.ev_charging_cost, formatCostPerHour(costRange)))
        }
    }

    /**
     * Like showZoneError, but the template also receives the effect range before the per-hour
     * cost.
     */
    override fun showZoneAddress(effectRange: String, costRange: String) {
        binding?.evChargingButton?.let { button ->
            button.setDescription(
                button.context.getString(R.string.ev_charging_effect_and_cost, effectRange, formatCostPerHour(costRange))
            )
        }
    }

    override fun removeStartButtonMargin() {
        binding?.startButton?.setBottomMargin(0)
    }

    override fun hideStartButton() {
        binding?.startButton?.visibility = View.GONE
    }

    override fun onStopRequested() {
        presenter?.onVehicleSelectedActionRetry()
    }

    /**
     * The method may be null. It is passed to the selector as is, and the selector is made visible
     * in both cases.
     */
    override fun showPaymentCard(method: DirectPaymentMethod?) {
        binding?.paymentMethodSelector?.showPaymentMethod(method)
        binding?.paymentMethodSelector?.visibility = View.VISIBLE
    }

    override fun hideDirectPaymentMethod() {
        binding?.paymentMethodSelector?.visibility = View.GONE
    }

    override fun hideProbableCost() {
        binding?.probableCostLabel?.visibility = View.GONE
        binding?.probableCostText?.visibility = View.GONE
    }

    /**
     * Picks the label text: the estimate wording when the figure is an estimate, the plain wording
     * otherwise.
     */
    override fun setProbableCostLabel(isEstimate: Boolean) {
        binding?.probableCostLabel?.text =
            if (isEstimate) getStringResource(R.string.probable_cost_estimate) else getStringResource(R.string.probable_cost)
    }

    override fun setProbableCost(probableCost: String) {
        binding?.probableCostText?.text = probableCost
    }

    override fun showGenericError() {
        // A period is appended to the general error text before it is shown in the message layout.
        showMessage(getStringResource(R.string.standard_general_error_text) + ".")
    }

    override fun showInfoMessage() {
        showMessage(getStringResource(R.string.info_message))
    }

    /**
     * Reuses an already present ConfirmDialogFragment or creates one, then sets the listener on
     * either, so the dialog reports to this instance's presenter. Four methods share
     * ConfirmDialogFragment.tag, so a confirm dialog that is already present keeps its own texts
     * and only gets the new listener.
     */
    override fun showPlusInfo() {
        var fragment = activityFragmentManager?.findFragmentByTag(ConfirmDialogFragment.tag) as? ConfirmDialogFragment
        if (fragment == null) {
            fragment = ConfirmDialogFragment.create(getStringResource(R.string.plus_details_title), getStringResource(R.string.plus_more_zones_text),
                getStringResource(R.string.plus_sign_up_feature_primary_button), getStringResource(R.string.plus_sign_up_feature_secondary_button))
        }
        // Confirming reports that parking assistance was accepted, and dismissing reports that it
        // was declined.
        fragment.setListener(object : Callback {
            override fun onConfirm() {
                presenter?.onParkingAssistanceAccepted()
            }

            override fun onDismiss() {
                presenter?.onParkingAssistanceDeclined()
            }
        })
        showFragment(fragment, ConfirmDialogFragment.tag)
    }

    /**
     * The flag and data are stored before PaymentActivity starts, so when the user comes back
     * onActivityResumed polls the status. The payment data travels to that activity as a
     * serialized bundle under "extra_payment_data".
     */
    override fun showParkingSession(paymentData: PaymentData) {
        shallPollForPaymentStatus = true
        this.paymentData = paymentData

        val intent = Intent(activity, PaymentActivity::class.java)
        intent.putExtras(bundleOf("extra_payment_data" to BundleSerializer.encode(paymentData, PaymentData.serializer())))
        startActivity(intent)

        // Applies BaseActivity2's enter and exit animations to this activity switch.
        activity?.overridePendingTransition(BaseActivity2.enterAnimation(), BaseActivity2.exitAnimation())
    }

    override fun showParkingDetails(paymentData: PaymentData) {
        // Same as showParkingSession: the flag is set first so returning from the browser triggers a
        // poll.
        shallPollForPaymentStatus = true
        this.paymentData = paymentData

        // With no activity the method returns here and no browser opens. The flag and data are
        // already set, so the next resume still polls.
        val applicationContext = activity?.applicationContext ?: return
        val url = paymentData.getTicketReservation().redirectUrl
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        // FLAG_ACTIVITY_NEW_TASK is needed because the intent is started from the application
        // context, not from an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // Any failure to open the page, for example when no app can handle the URL, becomes a
        // message through the presenter. The poll flag stays set.
        try {
            applicationContext.startActivity(intent)
        } catch (ex: Exception) {
            presenter?.onMessage(getStringResource(R.string.payment_page_error))
        }
    }

    /**
     * Reuses or creates the add-vehicle dialog. A vehicle added there is passed straight to the
     * presenter as the selected vehicle.
     */
    override fun showSelectVehicle() {
        var fragment = activityFragmentManager?.findFragmentByTag(AddVehicleDialogFragment.tag) as? AddVehicleDialogFragment
        if (fragment == null) {
            fragment = AddVehicleDialogFragment.newInstance(getStringResource(R.string.select_vehicle))
        }
        fragment.setListener(object : AddVehicleListener {
            override fun onVehicleAdded(vehicle: Vehicle) {
                presenter?.selectVehicle(vehicle)
            }
        })
        showFragment(fragment, AddVehicleDialogFragment.tag)
    }

    /**
     * The list is created with an empty list and a title. Choosing a vehicle object closes the
     * list and selects it, and a null vehicle only closes it. Choosing by id leaves the list open
     * and lets the presenter resolve the id.
     */
    override fun showVehicleList() {
        val fragment = activityFragmentManager?.findFragmentByTag(VehicleListFragment.tag) as? VehicleListFragment
            ?: VehicleListFragment.newInstance(
                R.string.vehicle_list_title, emptyList(), false, getStringResource(R.string.select_vehicle)
            )
        fragment.setListener(object : VehicleSelectionListener {
            override fun onVehicleSelected(vehicle: Vehicle?) {
                fragment.dismiss()
                vehicle?.let { presenter?.selectVehicle(it) }
            }

            override fun onVehicleIdSelected(vehicleId: Long) {
                presenter?.onVehicleSelected(vehicleId)
            }
        })
        showFragment(fragment, VehicleListFragment.tag)
    }

    /**
     * The vehicle's license number is the dialog message. Confirming starts parking with that same
     * vehicle, and dismissing does nothing here.
     */
    override fun showConfirmVehicle(vehicle: Vehicle) {
        var fragment = activityFragmentManager?.findFragmentByTag(ConfirmDialogFragment.tag) as? ConfirmDialogFragment
        if (fragment == null) {
            fragment = ConfirmDialogFragment.create(getStringResource(R.string.confirm_vehicle_title), vehicle.licenseNumber, getStringResource(R.string.button_ok))
        }
        fragment.setListener(object : Callback {
            override fun onConfirm() {
                presenter?.parkIn(vehicle)
            }
        })
        showFragment(fragment, ConfirmDialogFragment.tag)
    }

    override fun navigateBack() {
        showAvailableDiscount()
    }

    override fun minimize() {
        listener?.onMinimize()
    }

    override fun finish() {
        listener?.onFinish()
    }

    override fun close() {
        // The fallback runs when listener is null. It also tells the presenter that the screen was
        // closed before the activity's bars and colors are restored.
        listener?.onClose() ?: restoreActivityAppearance()
    }

    override fun onParkingStarted(parking: CyraTo, message: String) {
        // Same fallback as close when no host is set.
        listener?.onParkingStarted(parking, message) ?: restoreActivityAppearance()
    }

    override fun showParking(parkingId: Long) {
        listener?.onShowParking(parkingId)
    }

    override fun showParkingDetails(parkingId: Long) {
        listener?.onShowParkingDetails(parkingId)
    }

    override fun showParkingMessage(message: String) {
        listener?.onShowMessage(message)
    }

    override fun showCostInformation(costInformation: CostInformation, allowPlusUpsell: Boolean) {
        listener?.showCostInformation(costInformation, allowPlusUpsell)
    }

    /**
     * The host shows the list. Each charge point the user picks there is routed back to the
     * presenter through this listener.
     */
    override fun showZones(chargePoints: List<EvChargePoint>) {
        val chargePointListener = object : ChargePointSelectionListener {
            override fun onChargePointClicked(chargePoint: EvChargePoint) {
                presenter?.onEvChargePointSelected(chargePoint)
            }
        }
        listener?.showChargePoints(chargePoints, chargePointListener)
    }

    override fun hideDuration() {
        binding?.durationText?.visibility = View.GONE
    }

    override fun setDurationText(duration: String) {
        binding?.durationText?.text = duration
    }

    override fun hideParkingInfo() {
        binding?.parkingInfoLayout?.visibility = View.GONE
    }

    override fun hideParkingTime() {
        binding?.parkingTimeLayout?.visibility = View.GONE
    }

    /**
     * Collects Braintree device data before the ticket is reserved. The client is authorized with
     * the given access token and the app's return URL scheme. The result arrives asynchronously
     * and is passed on with the reserve ticket data, and the error argument is ignored. Nothing
     * happens without an activity.
     */
    override fun updateParkingZone(accessToken: String, reserveTicketData: ReserveTicketData) {
        val activity = activity
        if (activity != null) {
            val braintreeClient = BraintreeClient(activity, accessToken, getStringResource(R.string.braintree_return_url_scheme))
            val request = DataCollectorRequest(false)
            DataCollector(braintreeClient).collectDeviceData(activity, request) { deviceData, _ ->
                presenter?.onReserveTicketData(reserveTicketData, deviceData)
            }
        }
    }

    /**
     * A null message falls back to the generic payment error text.
     */
    override fun showPaymentError(message: String?) {
        showOkDialog(getStringResource(R.string.dialog_title), message ?: getStringResource(R.string.payment_error_text))
    }

    override fun showErrorDialog() {
        showOkDialog(getStringResource(R.string.error_dialog_title), getStringResource(R.string.error_dialog_text))
    }

    /**
     * Only this dialog reports its dismissal to the presenter. The other ok dialogs report
     * nothing.
     */
    override fun showNoticeDialog() {
        showOkDialog(getStringResource(R.string.dialog_title), getStringResource(R.string.warning_text), listener = object : DismissListener {
            override fun onDismiss() {
                presenter?.onNoticeDialogClosed()
            }
        })
    }

    override fun showNotAvailableMessage() {
        showError(getStringResource(R.string.not_available_message), null)
    }

    // The probable cost use case shows its figure through these members.
    override fun showError(message: String) {
        setProbableCost(message)
    }

    override fun showPlusUpsell() {
        // Only the visibility of the shared progress indicator is changed here.
        binding?.progressIndicator2?.visibility = View.VISIBLE
    }

    override fun showIndicator() {
        binding?.progressIndicator2?.visibility = View.GONE
    }

    override fun hideIndicator() {
        hideProbableCost()
    }

    override fun setIndicatorChecked(checked: Boolean) {
        // The selected state of the stop-parking indicator shows whether the option is on.
        binding?.stopParkingIndicator?.isSelected = checked
    }

    override fun showLoading() {
        binding?.progressIndicator2?.visibility = View.VISIBLE
    }

    override fun hideLoading() {
        binding?.progressIndicator2?.visibility = View.GONE
    }

    override fun showError() {
        showNotAvailableMessage()
    }

    override fun showNoParking() {
        showPlusSignUp()
    }

    override fun showPermissionRequest() {
        // The activity recognition permission from LocationPermissions is requested through
        // requestPermission, so its result comes back under REQUEST_LOCATION_ACCESS.
        activity?.let { requestPermission(LocationPermissions(it).activityRecognitionPermission) }
    }

    override fun onFinished() {
        // Opens the onboarding slide for CyraTo as a separate fragment.
        val slideFragment = OnboardingSlideFragment.newInstance(OnboardingSlides.getCyraToSlide())
        showFragment(slideFragment, OnboardingSlideFragment.tag)
    }

    override fun showPaymentCardNotAdded() {
        hideDirectPaymentMethod()
    }

    override fun refreshView() {
        // A refresh request from outside is turned into a reload of the payment method by the
        // presenter.
        presenter?.onPaymentMethodRefresh()
    }

    override fun resetForm() {
    }

    override fun showParkingZone(zone: ApprovedDiscount) {
        showApprovedDiscount(zone)
    }

    override fun showConfirmation() {
        hideApprovedDiscount()
    }

    override fun hideStopParkingAssistanceIndicator() {
        binding?.stopParkingIndicator?.visibility = View.GONE
        binding?.stopParkingAssistanceDivider?.visibility = View.GONE
    }

    override fun showStopParkingAssistanceIndicator() {
        binding?.stopParkingIndicator?.visibility = View.VISIBLE
        binding?.stopParkingAssistanceDivider?.visibility = View.VISIBLE
    }

    /**
     * Returns the EV charging area to its unselected state: the plain button with the charge-now
     * text, no selected button, no message, and both dividers visible. showZone produces the
     * opposite, selected state.
     */
    override fun refresh() {
        binding?.evChargingButton?.setButtonText(getStringResource(R.string.ev_charging_charge_now))
        binding?.evChargingButton?.visibility = View.VISIBLE
        binding?.evChargingSelectedButton?.visibility = View.GONE
        binding?.evChargingMessageLayout?.visibility = View.GONE
        binding?.evChargingTopDivider?.visibility = View.VISIBLE
        binding?.evChargingBottomDivider?.visibility = View.VISIBLE
    }

    override fun showZone(chargePoint: EvChargePoint) {
        // The description line is hidden when the charge point has no description.
        binding?.evChargingSelectedButton?.let { selectedButton ->
            selectedButton.setChargePoint(chargePoint.name)
            val description = chargePoint.description
            if (description.isNotEmpty()) {
                selectedButton.setDescription(description)
            } else {
                selectedButton.hideDescription()
            }
        }
        binding?.evChargingButton?.visibility = View.GONE
        binding?.evChargingSelectedButton?.visibility = View.VISIBLE
        binding?.evChargingTopDivider?.visibility = View.VISIBLE
        binding?.evChargingBottomDivider?.visibility = View.VISIBLE
        // The selected button's Refreshable callback reports that the user cancelled the selected
        // charge point.
        binding?.evChargingSelectedButton?.setListener(object : Refreshable {
            override fun refresh() {
                presenter?.onEvChargingPointSelectedCancel()
            }
        })
    }

    /**
     * Also hides the stop-parking assistance divider, not only the two EV dividers.
     */
    override fun hideEvChargingDividers() {
        binding?.evChargingTopDivider?.visibility = View.GONE
        binding?.evChargingBottomDivider?.visibility = View.GONE
        binding?.stopParkingAssistanceDivider?.visibility = View.GONE
    }

    override fun showNoZones() {
        binding?.evChargingMessageLayout?.visibility = View.VISIBLE
    }

    override fun hideZones() {
        binding?.evChargingMessageLayout?.visibility = View.GONE
    }

    override fun showAddPaymentMethodInfo() {
        var fragment = activityFragmentManager?.findFragmentByTag(ConfirmDialogFragment.tag) as? ConfirmDialogFragment
        if (fragment == null) {
            fragment = ConfirmDialogFragment.create(getStringResource(R.string.dialog_title), getStringResource(R.string.add_payment_method),
                getStringResource(R.string.add_payment_method), getStringResource(R.string.button_cancel))
        }
        fragment.setListener(object : Callback {
            override fun onConfirm() {
                presenter?.onPaymentMethodSelectionClicked()
            }
        })
        showFragment(fragment, ConfirmDialogFragment.tag)
    }

    override fun showPaymentAccounts() {
        binding?.splitButton?.visibility = View.VISIBLE
    }

    override fun hidePaymentAccounts() {
        binding?.splitButton?.visibility = View.GONE
    }

    override fun showAccounts(accounts: List<UsageType>) {
        // Each UsageType becomes one item in list order. That order defines the indices that
        // checkedChangeListener reports and that showMessage(index) selects.
        binding?.splitButton?.setData(accounts.map { SplitButtonItem.from(it) })
    }

    /**
     * The listener is removed around the programmatic selection. Otherwise
     * onAccountOptionClick would report the presenter's own choice back to it.
     */
    override fun showMessage(index: Int) {
        binding?.splitButton?.setOnCheckedChangeListener(null)
        binding?.splitButton?.setIndexSelected(index)
        binding?.splitButton?.setOnCheckedChangeListener(checkedChangeListener)
    }

    override fun hidePaymentAccountDivider() {
        binding?.paymentAccountDivider?.visibility = View.GONE
    }

    override fun showSwitchPaymentAccount() {
        // Reuses a present AddAccountDialog under its tag or creates one.
        var fragment = activityFragmentManager?.findFragmentByTag(AddAccountDialog.tag) as? AddAccountDialog
        if (fragment == null) {
            fragment = AddAccountDialog.newInstance()
        }
        // The dialog is handed the presenter as its listener; if the presenter is null, the
        // dialog is shown without one.
        paymentAccountPresenter?.let {
            fragment.setListener(it)
        }
        showFragment(fragment, AddAccountDialog.tag)
    }

    /**
     * The presenter can detach both slider listeners around its own updates, so no touch or change
     * callback reaches it meanwhile. addSliderListeners attaches them again.
     */
    override fun removeSliderListeners() {
        binding?.durationSlider?.removeOnSliderTouchListener(sliderListener)
        binding?.durationSlider?.removeOnChangeListener(sliderChangeListener)
    }

    override fun addSliderListeners() {
        // Also called once by bindListeners when the view is set up.
        binding?.durationSlider?.addOnSliderTouchListener(sliderListener)
        binding?.durationSlider?.addOnChangeListener(sliderChangeListener)
    }

    override fun setDurationRange(maxValue: Int, intervalMinutes: Int) {
        // Without an activity the range and labels stay unchanged.
        val applicationContext = activity?.applicationContext ?: return
        val timeFormatter = createDateTimeFormatter(applicationContext)
        // Only the upper bound is set. valueFrom keeps its layout value.
        binding?.durationSlider?.valueTo = maxValue.toFloat()
        // Slider labels are rendered by TimeLabelFormatter with the date-time formatter and the
        // step interval in minutes.
        binding?.durationSlider?.setLabelFormatter(TimeLabelFormatter(timeFormatter, intervalMinutes))
    }

    override fun setMinDurationText(min: String) {
        binding?.minDurationText?.text = min
    }

    override fun setMaxDurationText(max: String) {
        binding?.maxDurationText?.text = max
    }

    override fun hideDurationPicker() {
        // Hides the whole duration input: both end labels, the slider and the end-time button.
        binding?.minDurationText?.visibility = View.GONE
        binding?.maxDurationText?.visibility = View.GONE
        binding?.durationSlider?.visibility = View.GONE
        binding?.timePickerButton?.visibility = View.GONE
    }

    override fun showZoneId(zoneId: Long) {
        // Reuses or creates the add-favorite screen for this zone id. Selecting a favorite
        // refreshes the indicator with animation.
        val fragment = activityFragmentManager?.findFragmentByTag(AddFavoriteFragment.TAG) as? AddFavoriteFragment
            ?: AddFavoriteFragment.createWithZoneId(ZoneId(zoneId))
        fragment.setListener(object : FavoriteSelectedListener {
            override fun onSelected(favorite: Favorite) {
                refreshFavoriteIndication(true)
            }
        })
        showFragment(fragment, AddFavoriteFragment.TAG)
    }

    override fun showConfirmation2() {
        binding?.zoneHeader?.showConfirmation()
    }

    override fun showProgress2() {
        binding?.zoneHeader?.reset()
    }

    override fun showDuration(favoriteId: Long) {
        // Reuses or creates the edit dialog for the favorite id. Deleting or changing the favorite
        // refreshes the indicator without animation.
        val fragment = activityFragmentManager?.findFragmentByTag(FavoriteEditDialog.TAG) as? FavoriteEditDialog
            ?: FavoriteEditDialog.newInstance(FavoriteId(favoriteId))
        fragment.setListener(object : FavoriteEditListener {
            override fun onFavoriteDeleted(favoriteId: Long) {
                refreshFavoriteIndication()
            }

            override fun onFavoriteChanged(favorite: Favorite) {
                refreshFavoriteIndication()
            }
        })
        showFragment(fragment, FavoriteEditDialog.TAG)
    }

    override fun onZoneHeaderClick() {
        // The zone header reaches this through the listener set in bindListeners, and the favorite
        // presenter decides what the click opens.
        favoritePresenter?.onFavoriteIndicatorClick()
    }

    override fun showDiscount(availableDiscount: AvailableDiscount) {
        val activity = activity
        // Nothing is shown while the activity is finishing. Only a newly created dialog is shown.
        // A dialog already present is not shown again, but it gets this instance as approval
        // listener, which leads to onDiscountApproved.
        if (activity != null && !activity.isFinishing) {
            var discountDialog = activityFragmentManager?.findFragmentByTag(DiscountCodeFragment.tag) as? DiscountCodeFragment
            if (discountDialog == null) {
                discountDialog = DiscountCodeFragment.newInstance(availableDiscount, null, ApproveDiscountType.Approve)
                showFragment(discountDialog, DiscountCodeFragment.tag)
            }
            discountDialog.setApprovalListener(this)
        }
    }

    override fun hideAvailableDiscount() {
        binding?.availableDiscountLayout2?.visibility = View.GONE
    }

    override fun showAvailableDiscount() {
        binding?.availableDiscountLayout2?.visibility = View.VISIBLE
    }

    override fun showOngoingParking(parkingId: Long, message: String) {
        var fragment = activityFragmentManager?.findFragmentByTag(ConfirmDialogFragment.tag) as? ConfirmDialogFragment
        if (fragment == null) {
            fragment = ConfirmDialogFragment.create(null, message, getStringResource(R.string.button_ok), getStringResource(R.string.button_cancel))
        }
        // Confirming opens the ongoing parking through the host. Cancelling does nothing.
        fragment.setListener(object : Callback {
            override fun onConfirm() {
                showParking(parkingId)
            }
        })
        showFragment(fragment, ConfirmDialogFragment.tag)
    }

    override fun addCreditCardDialog(message: String?, addCreditCardUrl: String) {
        // A null message becomes empty text. Confirming hands the add_card label and the URL to
        // the presenter.
        showConfirmDialog(getStringResource(R.string.dialog_title),
                message ?: "",
                getStringResource(R.string.add_card),
                getStringResource(R.string.button_cancel), null, object : Callback {
            override fun onConfirm() {
                presenter?.onAddCreditCardClicked(getStringResource(R.string.add_card), addCreditCardUrl)
            }
        })
    }

    override fun addPaymentMethodDialog(message: String?, addPaymentMethodUrl: String) {
        // Same shape as addCreditCardDialog, with the payment-method label and URL.
        showConfirmDialog(getStringResource(R.string.dialog_title),
                message ?: "",
                getStringResource(R.string.add_payment_method),
                getStringResource(R.string.button_cancel), null, object : Callback {
            override fun onConfirm() {
                presenter?.onAddPaymentMethodClicked(getStringResource(R.string.add_payment_method), addPaymentMethodUrl)
            }
        })
    }

    override fun showWarningDialog() {
        // Confirming asks the presenter to request the location permission. Dismissing makes the
        // presenter retry the EV charging step.
        showConfirmDialog(getStringResource(R.string.dialog_title),
                getStringResource(R.string.warning_text),
                getStringResource(R.string.warning_confirm),
                getStringResource(R.string.warning_dismiss), null, object : Callback {
            override fun onConfirm() {
                presenter?.onLocationPermissionRequested()
            }

            override fun onDismiss() {
                presenter?.onEvChargingRetry()
            }
        })
    }

    override fun showWebPage(title: String, url: String) {
        // A WebPageFragment that is already present is shown again with its own title and URL, and
        // the new ones are used only when none exists.
        val fragment = activityFragmentManager?.findFragmentByTag(WebPageFragment.tag) as? WebPageFragment
        showFragment(fragment ?: WebPageFragment.newInstance(title, url), WebPageFragment.tag)
    }

    override fun showMessage(message: String) {
        // The message layout is made visible before the text is passed to it. showGenericError,
        // showInfoMessage and showPrivatePaymentAccountRequired all end here.
        val layout = binding?.displayMessages2
        layout?.visibility = View.VISIBLE
        layout?.showMessage(message)
    }

    override fun showPlusSignUp() {
        // Sign-up is offered for the stop-parking assistance feature. Only closing reaches the
        // presenter, and onSignedUp does nothing here.
        var fragment = activityFragmentManager?.findFragmentByTag(PlusSignUpFromFeatureFragment.tag) as? PlusSignUpFromFeatureFragment
        if (fragment == null) {
            fragment = PlusSignUpFromFeatureFragment.newInstance(PlusFeature.StopParkingAssistance)
        }
        fragment.listener = object : PlusSignUpListener {
            override fun onSignedUp() {}

            override fun onClosed() {
                presenter?.onPlusSignUpClosed()
            }
        }
        showFragment(fragment, PlusSignUpFromFeatureFragment.tag)
    }

    override fun setZoneCode(code: String) {
        binding?.zoneHeader?.setZoneCode(code)
    }

    override fun setZoneAddress(address: String) {
        binding?.zoneHeader?.setZoneAddress(address)
    }

    override fun setZoneName(name: String) {
        // Setting the name also resets the header's headline.
        binding?.zoneHeader?.setZoneName(name)
        binding?.zoneHeader?.resetHeadline()
    }

    override fun setGuidance(guidance: Guidance) {
        binding?.zoneHeader?.setGuidance(guidance)
    }

    override fun requestPermission(permission: String) {
        // Every permission request here uses the same request code, so onRequestPermissionsResult
        // treats all results alike.
        requestPermissions(arrayOf(permission), REQUEST_LOCATION_ACCESS)
    }

    override fun showManagePaymentMethods() {
        var fragment = activityFragmentManager?.findFragmentByTag(ManageDirectPaymentMethodsFragment.TAG) as? ManageDirectPaymentMethodsFragment
        if (fragment == null) {
            fragment = ManageDirectPaymentMethodsFragment.newInstance()
        }
        // The presenter is told apart whether the screen was closed or dismissed.
        fragment.setListener(object : DirectPaymentListener {
            override fun onClose() {
                presenter?.onPaymentMethodsClosed()
            }

            override fun onDismiss() {
                presenter?.onPaymentMethodsDismissed()
            }
        })
        showFragment(fragment, ManageDirectPaymentMethodsFragment.TAG)
    }

    override fun showAccountSetup() {
        // The finished account flow reaches the presenter as DidCompleteCreateAccountFlowEvent.
        val fragment = activityFragmentManager?.findFragmentByTag(CreateAccountFragment.tag) as? CreateAccountFragment
        showFragment(fragment ?: CreateAccountFragment.newInstance(), CreateAccountFragment.tag)
    }

    override fun showTimePicker(minDate: Date, maxDate: Date, defaultDate: Date, maxStopTime: String) {
        val context = activity
        if (context != null) {
            // Android's own date picker, then its time picker, stand in for the date-time picker.
            val selected = Calendar.getInstance().apply { time = defaultDate }
            val message =
                String.format(getStringResource(R.string.date_time_picker_max_stop_time), maxStopTime)
            // The date is picked first, and its callback opens a TimePickerDialog preset to
            // defaultDate's hour and minute in the device's 12- or 24-hour format. DatePicker
            // months are zero-based like Calendar's, so they pass straight into set, with March
            // arriving as 2. Seconds are set to 0.
            val pickerDialog = DatePickerDialog(context, { _, year, month, day ->
                TimePickerDialog(context, { _, hour, minute ->
                    val date = Calendar.getInstance().apply { set(year, month, day, hour, minute, 0) }.time
                    // The time picker has no bounds, and the date picker's bounds limit only the
                    // day, so the combined date goes through clampDate with minDate and maxDate
                    // before the presenter sees it.
                    presenter?.onEndTimeSelected(date.clampDate(minDate, maxDate))
                }, selected.get(Calendar.HOUR_OF_DAY), selected.get(Calendar.MINUTE), DateFormat.is24HourFormat(context)).show()
            }, selected.get(Calendar.YEAR), selected.get(Calendar.MONTH), selected.get(Calendar.DAY_OF_MONTH))
            pickerDialog.setTitle(getStringResource(R.string.pick_time))
            pickerDialog.setMessage(message)
            // Bounds are set in epoch milliseconds from the two dates.
            pickerDialog.datePicker.minDate = minDate.time
            pickerDialog.datePicker.maxDate = maxDate.time
            // Stored before show, so handleBack can close this dialog. The later time picker is
            // not tracked.
            dialog = pickerDialog
            pickerDialog.show()
        }
    }

    override fun showAuthorizationDialog(authorization: ApplicationAuthorization, parkingZone: ParkingZone) {
        var fragment = activityFragmentManager?.findFragmentByTag(AuthorizationFragment.tag) as? AuthorizationFragment
        if (fragment == null) {
            fragment = AuthorizationFragment.newInstance(authorization, parkingZone.id)
        }
        // After a successful authorization the presenter resumes at the vehicle selection step.
        fragment.setListener(object : AuthorizationListener {
            override fun onSuccess() {
                presenter?.onSelectVehicleClicked()
            }
        })
        showFragment(fragment, AuthorizationFragment.tag)
    }

    /** The local extra fee is asked for; once accepted, the confirmed vehicle's parking is sent again. */
    override fun showPelreNex(localBoundaryCrossedFeeId: Long, message: String) {
        // Any progress display is removed before the fee dialog appears.
        hideProgress()
        val fragment = activityFragmentManager?.findFragmentByTag(PelreNexFragment.tag) as? PelreNexFragment
            ?: PelreNexFragment.newInstance(localBoundaryCrossedFeeId, message)
        fragment.setListener(object : PelreNexListener {
            override fun onAccepted() {
                presenter?.onParkInConfirmed()
            }
        })
        showFragment(fragment, PelreNexFragment.tag)
    }

    // ---

    override fun showPrivatePaymentAccountRequired() {
        showMessage(getStringResource(R.string.private_payment_account_required))
    }

    override fun showAddVehicleText() {
        binding?.vehicleButton?.setText(R.string.add_vehicle)
    }

    override fun showParkInButton() {
        binding?.startButton?.visibility = View.VISIBLE
    }

    override fun showConfirmationDialog(callback: Callback) {
        showConfirmDialog(getStringResource(R.string.dialog_title),
                getStringResource(R.string.payment_accounts_changed),
                getStringResource(R.string.warning_confirm),
                getStringResource(R.string.button_cancel), null, callback)
    }

    override fun hideDescription() {
        // The address is cleared by setting an empty string, not by hiding the view.
        binding?.zoneHeader?.setZoneAddress("")
    }

    override fun hideSign() {
        binding?.zoneHeader?.hideGuidance()
    }

    override fun markEndTimeSelected() {
        binding?.timePickerButton?.isSelected = true
    }

    /**
     * Example: "15 kr" becomes "15 kr/" followed by the by_the_hour string.
     */
    private fun formatCostPerHour(cost: String): String {
        return cost + "/" + getStringResource(R.string.by_the_hour)
    }

    /**
     * The presenter is told first. The toolbar, bottom bars and bar colors are restored only when
     * the host is a BaseActivity, and other hosts are left as they are.
     */
    private fun restoreActivityAppearance() {
        presenter?.onScreenClosed()
        val activity = activity as? BaseActivity
        if (activity != null) {
            activity.setToolbarVisible(true)
            activity.setBottomBarsVisible(true)
            activity.window.statusBarColor = ContextCompat.getColor(activity, R.color.status_bar)
            activity.window.navigationBarColor = ContextCompat.getColor(activity, R.color.background)
        }
    }

    /**
     * An immediate tick is sent before registering, so the presenter updates without waiting up to
     * a minute for the first broadcast. Without an activity only that tick is sent.
     */
    private fun registerTimeTickReceiver() {
        presenter?.onTimeTick()
        val activity = activity
        if (activity != null) {
            timeTickReceiver.register(activity, IntentFilter(Intent.ACTION_TIME_TICK), true)
        }
    }

    /**
     * Called from both onActivityPaused and onDestroyView, which can run one after another, so
     * unregisterIfRegistered is used.
     */
    private fun unregisterTimeTickReceiver() {
        val activity = activity
        if (activity != null) {
            timeTickReceiver.unregisterIfRegistered(activity)
        }
    }

    /**
     * The suppression covers the slider touch listener, which reacts to raw events without calling
     * performClick.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun bindListeners() {
        addSliderListeners()
        // Tell the listener when the slider is being dragged so that it can block its own dragging meanwhile
        val touchListener = View.OnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> listener?.setDraggingEnabled(false)
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> listener?.setDraggingEnabled(true)
            }
            // Returning false leaves the event unconsumed, so the slider still handles the drag.
            false
        }
        binding?.durationSlider?.setOnTouchListener(touchListener)
        binding?.timePickerButton?.setOnClickListener { presenter?.onEndTimeClicked() }
        // The same listener instance that showMessage(index) detaches and reattaches around
        // programmatic selection.
        binding?.splitButton?.setOnCheckedChangeListener(checkedChangeListener)
        binding?.vehicleButton?.setOnClickListener { presenter?.onSelectVehicleClicked() }
        // This instance listens to header clicks and to the stop-parking indicator.
        binding?.zoneHeader?.setListener(this)
        binding?.stopParkingIndicator?.listener = this
        binding?.moreInformationButton?.setOnClickListener { presenter?.onInfoClicked() }
        binding?.startButton?.setOnClickListener { presenter?.onVehicleSelectedRetry() }
        binding?.evChargingButton?.setOnClickListener { presenter?.onEvChargingPointSelectedAction() }
        // Tapping the available discount layout asks the discount presenter to start the discount
        // code flow.
        binding?.availableDiscountLayout2?.setListener(object : callback.Callback {
            override fun run() {
                discountPresenter?.onUseDiscountCodeClick()
            }
        })
        binding?.paymentMethodSelector?.setOnClickListener { presenter?.onPaymentMethodSelectionClicked() }
        binding?.probableCostText?.setOnClickListener { presenter?.onProbableCostClicked() }
    }

    /**
     * Builds nothing without an activity. Each call replaces any presenters already built, for
     * example when onActivityResumed built them before onViewCreated runs.
     */
    private fun initPresenters() {
        val activity = activity
        if (activity != null) {
            // All four presenters share the same version code.
            val trackingId = PackageInfoReader.getVersionCode(activity).toString()
            // This instance fills seven view and listener slots in a row plus one more later.
            // Long-lived collaborators get the application context, and only the activity helper
            // receives the activity itself.
            presenter = createParkingZoneDetailsShortTermPresenter(
                activity.applicationContext, this, this, this, this, this, this, this,
                parkingZone,
                feeZone,
                createCurrencyFormatter(activity.applicationContext),
                createDateTimeFormatter(activity.applicationContext),
                createPreferences(activity.applicationContext),
                createReceiverRegistry(activity.applicationContext),
                createActivityHelper(activity),
                this,
                createNotifier(activity.applicationContext),
                trackingId
            )
            // The favorite presenter sees the zone wrapped as Zone.ParkingZone.
            favoritePresenter = createFavoriteIndicationPresenter(
                activity.applicationContext, this, Zone.ParkingZone(parkingZone), null, trackingId
            )
            // The discount presenter starts from the zone's own approved and available discounts.
            discountPresenter = createDiscountOnParkingZonePresenter(
                activity.applicationContext, this, parkingZone.approvedDiscount, parkingZone.availableDiscount, trackingId
            )
            paymentAccountPresenter = SwitchPaymentAccountFactory.createPresenter(
                activity.applicationContext, this, true, trackingId
            )
        }
    }
}

/*
 * Works as the view for a long-term parking extension flow. It forwards user input to three
 * presenters and draws whatever they push back into a ParkingPaymentBinding or into child dialogs.
 * The zone state (sylaTroId, parkingZone, feeZone) comes from the three-argument constructor or
 * from saved state, and is written back to saved state by onSaveInstanceState. onCreateView
 * inflates the binding, and onContentCreated then builds the presenters, wires the listeners and
 * calls onShow, in that order. onDestroyView detaches the presenters and drops the binding. When a
 * payment is handed to a browser or to PaymentActivity, a flag and the PaymentData are kept. The
 * next onAttach(Activity) consumes them so the presenter can check the payment status once.
 */
package app.obrolix

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import app.authorization2.AuthorizationFragment
import app.authorization2.AuthorizationListener
import authorization.model.ApplicationAuthorization
import com.braintreepayments.api.BraintreeClient
import com.braintreepayments.api.DataCollector
import com.braintreepayments.api.DataCollectorRequest
import app.cost.CostInformation
import app.ui.binding.ParkingPaymentBinding
import app.directpayment3.AccessToken
import app.directpayment3.DirectPaymentMethod
import app.directpayment3.PaymentData
import app.directpayment3.ReserveTicketData
import app.directpayment2.DirectPaymentListener
import app.directpayment2.ManageDirectPaymentMethodsFragment
import app.directpayment2.SelectTimeSheet
import app.directpayment2.SelectTimeSheetListener
import app.directpayment.ui.DirectPaymentCardView
import app.directpayment.ui.ParkingScreen
import app.directpayment.ui.getTicketReservation
import app.discount.ApprovalListener
import app.discount.DiscountCodeFragment
import discount.model.ApprovedDiscount
import discount.model.AvailableDiscount
import app.discount3.ApproveDiscountType
import app.discount3.DiscountOnParkingZoneScreen
import app.discount3.createDiscountOnParkingZonePresenter
import callback.Callback as DiscountClickListener
import app.events.AppEvent
import app.factory.createCurrencyFormatter
import app.factory.createNotifier
import app.factory.createReceiverRegistry
import favorite.FavoriteIndicationScreen
import favorite.createFavoriteIndicationPresenter
import app.favorite.add.AddFavoriteFragment
import app.favorite.add.FavoriteSelectedListener
import favorite.edit.FavoriteEditDialog
import favorite.edit.FavoriteEditListener
import favorites.Favorite
import favorites.FavoriteId
import zone.Zone
import zone.ZoneId
import io.github.inflationx.calligraphy3.CalligraphyUtils
import app.pelrenex.screen.PelreNexFragment
import pelrenex.PelreNexListener
import app.longterm.model.SylaTroId
import app.longterm2.SylaTroExtendView
import app.longterm2.createSylaTroExtendPresenter
import com.bluelinelabs.conductor.Controller
import parkingzone.FeeZone
import parkingzone.ParkingZone
import parkingzone.ZoneUtils
import app.payment.ext.UsageType
import app.platform.PackageInfoReader
import se.drareto.client.android.R
import app.screens.Callback
import app.screens.DialogConfig
import app.screens.LoadingFragment
import app.screens.WebPageFragment
import se.drareto.client.android.base.feature.payment.PaymentActivity
import se.drareto.client.android.base.screen.BaseActivity2
import se.drareto.client.android.base.screen.BaseScreenFragment
import se.drareto.client.android.base.screen.ConfirmDialogFragment
import se.drareto.client.android.presenter.discount.DiscountOnParkingZonePresenter
import se.drareto.client.android.presenter.favorite.FavoriteIndicationPresenter
import se.drareto.client.android.presenter.sylatro.SylaTroExtendPresenter
import serialization.BundleSerializer
import app.parkingzone.shortterm.FeeInfoFragment
import app.parkingzone.shortterm.SylaTroFragment
import vehicle.sticker.ui.VehicleStickerFragment
import com.bluelinelabs.conductor.changehandler.HorizontalChangeHandler
import vehicle.Vehicle
import vehicle.VehicleModel
import vehiclelist.setVehicleImage
import app.widget.IndexSelectionListener
import widget.SplitButtonItem
import app.listeners.ZoneHeaderListener
import java.util.Locale

class SylaTroExtendFragment : BaseScreenFragment, SylaTroExtendView, DirectPaymentCardView,
    ParkingScreen, FavoriteIndicationScreen, ZoneHeaderListener, DiscountOnParkingZoneScreen,
    ApprovalListener {

    /**
     * Non-null only between onCreateView and onDestroyView. The binding getter asserts non-null,
     * so every view method that touches the layout expects to run inside that window.
     */
    private var _binding: ParkingPaymentBinding? = null
    /**
     * Built by initPresenters only when an activity is present. Every call site uses a safe call,
     * so calls are silently skipped while the presenter is null.
     */
    private var longTermPresenter: SylaTroExtendPresenter? = null
    private var favoriteIndicationPresenter: FavoriteIndicationPresenter? = null
    private var discountOnParkingZonePresenter: DiscountOnParkingZonePresenter? = null
    private val binding get() = _binding!!
    /**
     * Set true just before payment leaves this screen (showParkingDetails, showParkingSession) and
     * persisted across recreation. onAttach(Activity) resets it after a single onPaymentSelected
     * call, so the status check happens once per hand-off.
     */
    private var shallPollForPaymentStatus: Boolean = false
    /**
     * Last PaymentData handed off for payment. It may be null after a restore that had none saved,
     * and it is passed to onPaymentSelected as is.
     */
    private var paymentData: PaymentData? = null
    /**
     * Set only by the three-argument constructor or by onRestoreInstanceState. Reading it before
     * either has run throws UninitializedPropertyAccessException, as initPresenters and
     * onSaveInstanceState both do.
     */
    private lateinit var parkingZone: ParkingZone
    /**
     * Holds SylaTroId(0L) until the three-argument constructor or onRestoreInstanceState replaces
     * it.
     */
    private var sylaTroId: SylaTroId = SylaTroId(0L)
    /**
     * Same lifecycle as parkingZone. It is also passed to FeeInfoFragment by showReceipt.
     */
    private lateinit var feeZone: FeeZone
    /**
     * Fee rows returned by binding.longTermFees.addFeeRow in showReservation. showExtendDeadline,
     * setRenewal and setExtendEnabled look a row up by building a new ZoneUtils from the same id.
     * An unknown id makes those calls do nothing.
     */
    private val parkingViews = mutableMapOf<ZoneUtils, View>()
    /**
     * Rows that showBookedSlot inflates into checkboxRight. showRemaining uses them to remove one
     * row, and clearZones empties the map together with the container.
     */
    private val feeViews = mutableMapOf<ZoneUtils, View>()

    /**
     * No-argument constructor used when the screen is recreated. The zone fields are then filled
     * by onRestoreInstanceState.
     */
    constructor()
    constructor(
        sylaTroId: SylaTroId,
        parkingZone: ParkingZone,
        feeZone: FeeZone
    ) : this() {
        this.sylaTroId = sylaTroId
        this.parkingZone = parkingZone
        this.feeZone = feeZone
    }

    /**
     * Always passes true as the first argument. apply is true only after a favorite was added
     * through AddFavoriteFragment; otherwise the default false is used.
     */
    private fun notifyFavoriteIndication(apply: Boolean = false) {
        favoriteIndicationPresenter?.refreshFavoriteIndication(true, apply)
    }

    /**
     * Must run after initPresenters. The longTermFees listener is assigned by value, while the
     * click lambdas resolve the presenters only when they fire.
     */
    private fun setupListeners() {

        // Captures the presenter instance current at this moment. If initPresenters had not yet
        // produced one, the fee rows keep a null listener.
        binding.longTermFees.listener = longTermPresenter

        binding.primaryButton.setOnClickListener { longTermPresenter?.onPurchaseRequested() }
        binding.secondaryButton.setOnClickListener { longTermPresenter?.onPaymentDetailsClicked() }
        binding.zoneHeader.setListener(this)

        binding.switchPreference.setOnCheckedChangedListener { _, isChecked ->
            longTermPresenter?.setPrepaidParkingSwitchState(isChecked)
        }

        // Selecting a row in checkboxRight forwards its position. Positions follow the order in
        // which showBookedSlot added the rows.
        binding.checkboxRight.setListener(object : IndexSelectionListener {
            override fun onIndexSelected(index: Int) {
                longTermPresenter?.selectZoneAt(index)
            }
        })

        // DiscountClickListener is the import alias of callback.Callback. Its run() opens the
        // discount-code flow through the discount presenter.
        binding.availableDiscount.setListener(object : DiscountClickListener {
            override fun run() {
                discountOnParkingZonePresenter?.onUseDiscountCodeClick()
            }
        })

        binding.paymentMethodSelector.setOnClickListener {
            longTermPresenter?.onTicketInfoClicked()
        }
    }

    /**
     * Does nothing when no activity is attached, leaving all three presenters null. Each
     * successful call builds new instances and overwrites the fields. It is reached from
     * onContentCreated and from onAttach(Activity) when a payment check is pending.
     */
    private fun initPresenters() {
        activity?.let {
            // Computed once and shared by all three presenters.
            val versionCode = PackageInfoReader.getVersionCode(it).toString()
            // The fragment is passed four times because it implements several of the interfaces
            // the factory expects. The zone fields must already be initialised here.
            longTermPresenter = createSylaTroExtendPresenter(
                it.applicationContext,
                this,
                this,
                this,
                sylaTroId,
                parkingZone,
                feeZone,
                createReceiverRegistry(it.applicationContext),
                createCurrencyFormatter(it.applicationContext),
                Locale.getDefault(),
                this,
                createNotifier(it.applicationContext),
                versionCode
            )

            favoriteIndicationPresenter = createFavoriteIndicationPresenter(
                it.applicationContext,
                this,
                Zone.ParkingZone(parkingZone),
                sylaTroId,
                versionCode
            )

            // Seeded with the zone's current approved and available discount.
            // applyApprovedDiscount later updates the approved one.
            discountOnParkingZonePresenter = createDiscountOnParkingZonePresenter(
                it.applicationContext,
                this,
                parkingZone.approvedDiscount,
                parkingZone.availableDiscount,
                versionCode
            )
        }
    }

    override fun showSuccess() {
        showMessage(
            getStringResource(R.string.label_payment_failed),
            getStringResource(R.string.label_booking_ready)
        )
    }

    /**
     * Reuses an AddFavoriteFragment already registered under its tag in the activity fragment
     * manager, or creates one for the zone id. The listener is set again on either instance so it
     * calls back into this screen. The other dialog-opening methods below follow the same
     * find-or-create pattern.
     */
    override fun showZoneId(parkingZoneId: Long) {
        val fragment = activityFragmentManager?.findFragmentByTag(AddFavoriteFragment.TAG) as? AddFavoriteFragment ?: AddFavoriteFragment.createWithZoneId(
            ZoneId(parkingZoneId)
        )
        fragment.setListener(object : FavoriteSelectedListener {
            override fun onSelected(favorite: Favorite) {
                notifyFavoriteIndication(true)
            }
        })
        showFragment(fragment, AddFavoriteFragment.TAG)
    }

    /**
     * The resource string is a format pattern that receives name as its single argument.
     */
    override fun showErrorMessage(name: String) {
        val finalMessage = String.format(
            getStringResource(R.string.error_content_add_credit_card_no_internet_connection),
            name
        )
        showError(finalMessage)
    }

    /**
     * Counterpart of showPlate: hides priceText and switches timeText to the bold font, where
     * showPlate uses the regular one.
     */
    override fun hideLoading() {
        binding.priceText.visibility = View.GONE
        CalligraphyUtils.applyFontToTextView(applicationContext, binding.timeText, "fonts/Roboto-Bold.ttf")
    }

    /**
     * Only the label of firstText changes; no button state is touched here.
     */
    override fun setButtonEnabled(buttonEnabled: Boolean) {
        binding.firstText.text = if (buttonEnabled) getStringResource(R.string.button_book) else getStringResource(R.string.button_next)
    }

    override fun showAddress(licenseNumber: String) {
        binding.timeText.visibility = View.VISIBLE
        binding.timeText.text = licenseNumber
    }

    override fun showHint(name: String) {
        binding.zoneHeader.setZoneName(name)
    }

    override fun showZoneAddress(address: String) {
        binding.zoneHeader.setZoneAddress(address)
    }

    override fun showIndication(info: String, isHighlighted: Boolean) {
        binding.zoneHeader.showAlert(info, isHighlighted)
    }

    override fun showConfirmation2() {
        binding.zoneHeader.showWarning()
    }

    /**
     * Updates the amount in the fee row stored for this id. Nothing happens if showReservation has
     * not created one.
     */
    override fun showExtendDeadline(sylaTroId: Long, amount: String) {
        parkingViews[ZoneUtils(sylaTroId)]?.findViewById<TextView>(R.id.longTermFeeAmount)?.text = amount
    }

    override fun showPaymentInfo(vehicleModel: VehicleModel, vehicleHexColor: String) {
        activity?.let {
            setVehicleImage(it, binding.badgeImage, vehicleModel, vehicleHexColor, true)
        }
    }

    /**
     * Opposite of showProgressDialog: hides the second and fourth text and shows the progress
     * indicator.
     */
    override fun showEmpty() {
        binding.secondText.visibility = View.GONE
        binding.fourthText.visibility = View.GONE
        binding.progressIndicator.visibility = View.VISIBLE
    }

    override fun showEmptyState() {
        binding.footerLayout.visibility = View.GONE
    }

    /**
     * Each UsageType becomes one SplitButtonItem in the same order, so indexes later given to
     * showStep refer to this list.
     */
    override fun showParkingZones(accounts: List<UsageType>) {
        binding.splitButton.setData(accounts.map { SplitButtonItem.from(it) })
        binding.splitButton.visibility = View.VISIBLE
    }

    /**
     * The flag and data are stored before the activity check, so a pending status check is
     * recorded even when the browser cannot be opened.
     */
    override fun showParkingDetails(paymentData: PaymentData) {

        shallPollForPaymentStatus = true
        this.paymentData = paymentData
        val applicationContext = activity?.applicationContext
        if (applicationContext == null) {
            return
        }
        val ticketPurchaseUrl = paymentData.getTicketReservation().redirectUrl
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(ticketPurchaseUrl))
        // Required because the activity is started from the application context rather than from
        // an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

        // Starting the intent fails, for example, when no installed app can handle the URL. The
        // failure is reported through the presenter instead of being thrown.
        try {
            applicationContext.startActivity(intent)
        } catch (e: Exception) {
            longTermPresenter?.onErrorWithAnalytics(getStringResource(R.string.error_invalid_license_plate))
        }
    }

    override fun showPaymentCard(paymentCard: DirectPaymentMethod?) {
        binding.paymentMethodSelector.showPaymentMethod(paymentCard)
        binding.paymentMethodSelector.isVisible = true
    }

    override fun showPaymentCardNotAdded() {
        binding.paymentMethodSelector.isVisible = false
    }

    override fun showProgressDialog() {
        binding.secondText.visibility = View.VISIBLE
        binding.fourthText.visibility = View.VISIBLE
        binding.progressIndicator.visibility = View.GONE
    }

    /**
     * Opens SelectTimeSheet. A selected time is passed back through onTicketAction.
     */
    override fun hideProgress() {
        val fragment = activityFragmentManager?.findFragmentByTag(
            SelectTimeSheet.TAG
        ) as? SelectTimeSheet ?: SelectTimeSheet.newInstance()
        fragment.setListener(object : SelectTimeSheetListener {
            override fun onTimeSelected() {
                longTermPresenter?.onTicketAction()
            }
        })
        showFragment(fragment, SelectTimeSheet.TAG)
    }

    override fun showSubtitle(licenseNumber: String) {
        binding.primaryButton.text = String.format(getStringResource(R.string.label_la_check_in), licenseNumber)
    }

    override fun showParkingZone(currentDiscount: ApprovedDiscount) {
        binding.discountApprovedLayout.isVisible = currentDiscount != null
    }

    override fun dismissDialog() {
        binding.splitButton.isEnabled = false
    }

    override fun showConfirmation() {
        binding.discountApprovedLayout.isVisible = false
    }

    /**
     * Uses the id of the zone passed in, not the parkingZone field. Successful authorization
     * continues with onCalculateAndConfirm.
     */
    override fun showAuthorization(authorization: ApplicationAuthorization, parkingZone: ParkingZone) {
        val fragment = activityFragmentManager?.findFragmentByTag(AuthorizationFragment.tag) as? AuthorizationFragment
            ?: AuthorizationFragment.newInstance(authorization, parkingZone.id)
        fragment.setListener(object : AuthorizationListener {
            override fun onSuccess() {
                longTermPresenter?.onCalculateAndConfirm()
            }
        })
        showFragment(fragment, AuthorizationFragment.tag)
    }

    /**
     * Only confirmation reaches the presenter; dismissing the sticker screen is ignored.
     */
    override fun showVehicleSticker(vehicle: Vehicle) {
        val fragment = activityFragmentManager?.findFragmentByTag(VehicleStickerFragment.TAG) as? VehicleStickerFragment
            ?: VehicleStickerFragment.newInstance(vehicle.id.id, getStringResource(R.string.sms_sticker_instruction))
        fragment.setListener(object : Callback {
            override fun onConfirm() {
                longTermPresenter?.onConfirmClicked()
            }

            override fun onDismiss() {}
        })
        showFragment(fragment, VehicleStickerFragment.TAG)
    }

    /**
     * Adds a fee row and stores the returned view. A second call with the same id overwrites the
     * map entry, so later updates go to the newest row.
     */
    override fun showReservation(
        sylaTroId: Long,
        name: String,
        cost: String,
        amount: String
    ) {
        parkingViews[ZoneUtils(sylaTroId)] = binding.longTermFees.addFeeRow(sylaTroId, name, cost, amount)
    }

    override fun setRenewal(sylaTroId: Long, accept: Boolean) {
        parkingViews[ZoneUtils(sylaTroId)]?.findViewById<View>(R.id.longTermFeeMinus)?.isEnabled = accept
    }

    /**
     * Inflated with attachToRoot false and then added explicitly, so layout parameters come from
     * checkboxRight. Its position there becomes the index given to selectZoneAt.
     */
    override fun showBookedSlot(sylaTroId: Long, name: String, cost: String) {
        val result = LayoutInflater.from(activity).inflate(R.layout.screen_parking, binding.checkboxRight, false)
        val title: TextView = result.findViewById(R.id.text2)
        val message: TextView = result.findViewById(R.id.text)

        title.text = name
        message.text = cost
        binding.checkboxRight.addView(result)
        feeViews[ZoneUtils(sylaTroId)] = result
    }

    override fun setExtendEnabled(sylaTroId: Long, isEnabled: Boolean) {
        parkingViews[ZoneUtils(sylaTroId)]?.findViewById<View>(R.id.longTermFeePlus)?.isEnabled = isEnabled
    }

    /**
     * Removes only the view from checkboxRight, and only if one was recorded for this fee zone id.
     */
    override fun showRemaining(feeZoneId: Long) {
        feeViews[ZoneUtils(feeZoneId)]?.let {
            binding.checkboxRight.removeView(it)
        }
    }

    override fun clearZones() {
        binding.checkboxRight.removeAllViews()
        feeViews.clear()
    }

    /**
     * Falls back to a fixed tariff message when price is null.
     */
    override fun showPrice(price: String?) {
        showMessage(
            getStringResource(R.string.label_payment_failed),
            price ?: getStringResource(R.string.tariff_message3)
        )
    }

    override fun hideAvailableDiscount() {
        binding.availableDiscount.isVisible = false
    }

    override fun navigateBack() {
        binding.availableDiscount.isVisible = true
    }

    /**
     * Shows the footer with an error text. showEmptyState hides the same footer.
     */
    override fun navigateBack3() {
        binding.footerLayout.setError(getStringResource(R.string.unable_to_verify_payment_status))
        binding.footerLayout.visibility = View.VISIBLE
    }

    /**
     * Does nothing without an activity. Device data is collected asynchronously, and the
     * presenter's reserveTicketWithSms runs only when the collector's callback fires. The
     * callback's error argument is ignored, so the presenter gets whatever deviceData value
     * arrives.
     */
    override fun updateParkingZone(accessToken: String, reserveTicketData: ReserveTicketData) {
        activity?.let { currentActivity ->
            val braintreeClient = BraintreeClient(currentActivity, AccessToken(accessToken).value, getStringResource(R.string.label_pay_by_card))
            val request = DataCollectorRequest(false)

            DataCollector(braintreeClient).collectDeviceData(currentActivity, request) { deviceData, _ ->
                longTermPresenter?.reserveTicketWithSms(reserveTicketData, deviceData)
            }
        }
    }

    override fun hideProgress2() {
        binding.zoneHeader.hideGuidance()
    }

    override fun showDuration(validTo: String) {
        binding.secondText.text = validTo
    }

    override fun showTotalCost(totalCost: String) {
        binding.fourthText.text = totalCost
    }

    /**
     * Unlike the other dialogs, no listener is attached. The fragment is created with the stored
     * feeZone and two false flags.
     */
    override fun showReceipt(costInformation: CostInformation) {
        val fragment =
            activityFragmentManager?.findFragmentByTag(FeeInfoFragment.TAG) as? FeeInfoFragment ?: FeeInfoFragment.newInstance(
                feeZone,
                costInformation,
                false,
                false
            )
        showFragment(fragment, FeeInfoFragment.TAG)
    }

    /**
     * The argument is wrapped as a FavoriteId for FavoriteEditDialog. Both deletion and change
     * refresh the favorite indication without apply.
     */
    override fun showDuration(remainingMillis: Long) {
        val fragment = activityFragmentManager?.findFragmentByTag(FavoriteEditDialog.TAG) as? FavoriteEditDialog
            ?: FavoriteEditDialog.newInstance(FavoriteId(remainingMillis))
        fragment.setListener(object : FavoriteEditListener {
            override fun onFavoriteDeleted(favoriteId: Long) {
                notifyFavoriteIndication()
            }

            override fun onFavoriteChanged(favorite: Favorite) {
                notifyFavoriteIndication()
            }
        })
        showFragment(fragment, FavoriteEditDialog.TAG)
    }

    /**
     * Skipped while the activity is missing or finishing. Only a newly created
     * DiscountCodeFragment is shown; a reused one is just given this screen as approval listener
     * again.
     */
    override fun showDiscount(availableDiscount: AvailableDiscount) {

        val currentActivity = activity
        if (currentActivity != null && !currentActivity.isFinishing) {
            (activityFragmentManager?.findFragmentByTag(DiscountCodeFragment.tag) as? DiscountCodeFragment
                ?: run {
                    DiscountCodeFragment.newInstance(availableDiscount, null, ApproveDiscountType.Approve)
                        .also {
                            showFragment(it, DiscountCodeFragment.tag)
                        }
                }).setApprovalListener(this)
        }
    }

    /**
     * Records the pending check like showParkingDetails, then opens PaymentActivity. The data is
     * serialized under the extra_payment_data key.
     */
    override fun showParkingSession(paymentData: PaymentData) {
        shallPollForPaymentStatus = true
        this.paymentData = paymentData
        startActivity(
            Intent(activity, PaymentActivity::class.java).apply {
                putExtras(
                    bundleOf("extra_payment_data" to BundleSerializer.encode(paymentData, PaymentData.serializer()))
                )
            }
        )
        activity?.run {
            // Applies the transition animation pair defined on BaseActivity2 to this activity
            // switch.
            overridePendingTransition(BaseActivity2.colorPrimary, BaseActivity2.colorAccent)
        }
    }

    override fun showExpiry(
        sylaTroId: SylaTroId,
        parkingZone: ParkingZone
    ) {
        navigateTo(
            SylaTroFragment(sylaTroId, parkingZone),
            animatorChangeHandler = HorizontalChangeHandler()
        )
    }

    /**
     * Switches to list mode: fee rows reset and hidden, zone list shown. With exactly one row in
     * checkboxRight it is selected at once. For example, one booked slot leads to selectZoneAt(0),
     * while two slots wait for the user.
     */
    override fun setLoading(showVisible: Boolean) {
        binding.longTermFees.resetRows()
        binding.longTermFees.visibility = View.GONE
        binding.checkboxRight.visibility = View.VISIBLE
        binding.thirdText.text = getStringResource(R.string.title_activity_long_term_parking)
        binding.firstText.text = if (showVisible) getStringResource(R.string.button_book_selected) else getStringResource(R.string.button_next_selected)
        if (binding.checkboxRight.childCount == 1) {
            longTermPresenter?.selectZoneAt(0)
        }
        binding.titleText.visibility = View.VISIBLE
    }

    /**
     * Switches back to fee-row mode. The list selection is cleared only when it holds more than
     * one row, so a single auto-selected row stays selected.
     */
    override fun setVisible(showVisible: Boolean) {
        binding.longTermFees.visibility = View.VISIBLE
        binding.checkboxRight.visibility = View.GONE
        binding.thirdText.text = getStringResource(R.string.label_for_scanning)
        binding.firstText.text = if (showVisible) getStringResource(R.string.button_book) else getStringResource(R.string.button_next)
        if (binding.checkboxRight.childCount > 1) {
            binding.checkboxRight.clearSelection()
        }
        binding.titleText.visibility = View.GONE
    }

    /**
     * A null message becomes an empty string. Confirming asks the presenter to open the
     * add-payment-method flow with the given URL.
     */
    override fun showToast(message: String?, addPaymentMethodUrl: String) {
        showConfirmDialog(
            getStringResource(R.string.label_payment_failed),
            message ?: "",
            getStringResource(R.string.button_ok),
            getStringResource(R.string.button_cancel),
            null,
            object : Callback {
                override fun onConfirm() {
                    longTermPresenter?.showAddPaymentMethod(getStringResource(R.string.button_ok), addPaymentMethodUrl)
                }

                override fun onDismiss() {}
            }
        )
    }

    /**
     * Expression body, so it returns whatever showConfirmDialog returns. Confirming routes
     * addCreditCardUrl to showAddCreditCard.
     */
    override fun showDialog(message: String?, addCreditCardUrl: String) = showConfirmDialog(
        getStringResource(R.string.label_payment_failed),
        message ?: "",
        getStringResource(R.string.label_payment_confirm_discount),
        getStringResource(R.string.button_cancel),
        null,
        object : Callback {
            override fun onConfirm() {
                longTermPresenter?.showAddCreditCard(getStringResource(R.string.label_payment_confirm_discount), addCreditCardUrl)
            }

            override fun onDismiss() {}
        }
    )

    /**
     * Hides the prepaid switch and adds bottom padding instead. The padding is 0 when resources
     * are unavailable; showNotice reverses both changes.
     */
    override fun showRetry() {
        binding.switchPreference.visibility = View.GONE
        val padding = resources?.getDimensionPixelOffset(R.dimen.content_bottom_padding) ?: 0
        binding.contentContainer.setPadding(0, 0, 0, padding)
    }

    /**
     * Pushed under LoadingFragment.TAG so resetForm can find and pop it.
     */
    override fun showTitle(message: String) {
        navigateTo(
            LoadingFragment(message),
            LoadingFragment.TAG,
            HorizontalChangeHandler()
        )
    }

    override fun showPlate(nickname: String) {
        binding.priceText.visibility = View.VISIBLE
        binding.priceText.text = nickname
        CalligraphyUtils.applyFontToTextView(applicationContext, binding.timeText, "fonts/Roboto-Regular.ttf")
    }

    override fun showNotice() {
        binding.switchPreference.visibility = View.VISIBLE
        binding.contentContainer.setPadding(0, 0, 0, 0)
    }

    /**
     * Both close paths of ManageDirectPaymentMethodsFragment report back, each to a different
     * presenter method.
     */
    override fun refreshView() {
        val fragment = activityFragmentManager?.findFragmentByTag(ManageDirectPaymentMethodsFragment.TAG) as? ManageDirectPaymentMethodsFragment
            ?: ManageDirectPaymentMethodsFragment.newInstance()
        fragment.setListener(object : DirectPaymentListener {
            override fun onClose() {
                longTermPresenter?.onPaymentTermsClicked()
            }

            override fun onDismiss() {
                longTermPresenter?.onSubscriptionClicked()
            }
        })
        showFragment(fragment, ManageDirectPaymentMethodsFragment.TAG)
    }

    /**
     * The index refers to the item order given to showParkingZones.
     */
    override fun showStep(index: Int) {
        binding.splitButton.setIndexSelected(index)
    }

    override fun showCountdown(parkingZoneId: Long, message: String) {
        val fragment = activityFragmentManager?.findFragmentByTag(PelreNexFragment.tag)
            as? PelreNexFragment ?: PelreNexFragment.newInstance(parkingZoneId, message)
        fragment.setListener(object : PelreNexListener {
            override fun onAccepted() {
                longTermPresenter?.onBuyTicketClicked()
            }
        })
        showFragment(fragment, PelreNexFragment.tag)
    }

    /**
     * Only shows a generic error. Neither the screen nor the activity is closed here.
     */
    override fun finish() {
        showError(getStringResource(R.string.error_content_unknown_error))
    }

    override fun showProgress2() {
        binding.zoneHeader.resetHeadline()
    }

    override fun showWarning(title: String, url: String) {
        val fragment = activityFragmentManager?.findFragmentByTag(WebPageFragment.tag)
            as? WebPageFragment ?: WebPageFragment.newInstance(title, url)
        showFragment(fragment, WebPageFragment.tag)
    }

    override fun showZoneCode(code: String) {
        binding.zoneHeader.setZoneCode(code)
    }

    /**
     * The text is built only when no ConfirmDialogFragment is registered yet, so a reused dialog
     * keeps its earlier message. Example: isNotCovered true and shouldShowZoneInfo false selects
     * the automatically-starting message. Both flags false select the verify-zone message.
     */
    override fun showSummary(licenseNumber: String, date: String, cost: String, isNotCovered: Boolean, shouldShowZoneInfo: Boolean) {

        val dialog = activityFragmentManager?.findFragmentByTag(ConfirmDialogFragment.tag) as? ConfirmDialogFragment
            ?: run {
                val parkingZoneContent = when {
                    isNotCovered && shouldShowZoneInfo -> getStringResource(R.string.message_zone_starting_soon)
                    isNotCovered -> getStringResource(R.string.message_parking_zone_automatically_starting_in_near_future)
                    shouldShowZoneInfo -> getStringResource(R.string.label_parking_zone_no_voucher)
                    else -> getStringResource(R.string.message_please_verify_zone_info)
                }

                // Each pattern receives licenseNumber, date and cost as positional arguments, in
                // that order.
                val finalMessage = String.format(parkingZoneContent, licenseNumber, date, cost)
                ConfirmDialogFragment.create(
                    getStringResource(R.string.title_activity_upcoming_parking),
                    finalMessage,
                    getStringResource(R.string.label_ok_and_refresh),
                    null
                )
            }
        // Confirming asks the presenter to refresh; dismissing does nothing.
        dialog.setListener(object : Callback {
            override fun onConfirm() {
                longTermPresenter?.onRefresh()
            }

            override fun onDismiss() {}
        })
        showFragment(dialog, ConfirmDialogFragment.tag)
    }

    override fun onContentCreated(view: View) {
        super.onContentCreated(view)
        // RETAIN_DETACH makes Conductor keep the view while the controller is detached, so the
        // binding survives until onDestroyView.
        retainViewMode = Controller.RetainViewMode.RETAIN_DETACH
        // Presenters first, then listeners that capture them, then onShow, so presenter callbacks
        // find a wired layout.
        initPresenters()
        setupListeners()
        longTermPresenter?.onShow()
        discountOnParkingZonePresenter?.onShow()
    }

    /**
     * Keys mirror onSaveInstanceState. A missing zone bundle throws at the non-null assertion,
     * while payment data may be absent and then stays null.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        sylaTroId = BundleSerializer
            .decode(savedInstanceState.getBundle("saved_long_term_parking_id")!!,
                SylaTroId.serializer())
        parkingZone = BundleSerializer
            .decode(savedInstanceState.getBundle("saved_parking_zone")!!,
                ParkingZone.serializer())
        feeZone = BundleSerializer
            .decode(savedInstanceState.getBundle("saved_fee_zone")!!,
                FeeZone.serializer())
        shallPollForPaymentStatus = savedInstanceState.getBoolean("saved_shall_poll_for_payment_status", false)
        this.paymentData = savedInstanceState.getBundle("saved_payment_data")?.let {
            BundleSerializer.decode(it, PaymentData.serializer())
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedInstanceState: Bundle?): View {
        // Registers the content listener before inflating the binding.
        registerContentListener()
        _binding = ParkingPaymentBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Runs the pending payment check at most once per hand-off, because the flag is cleared before
     * the presenter is called.
     */
    override fun onAttach(activity: Activity) {
        super.onAttach(activity)

        if (shallPollForPaymentStatus) {
            shallPollForPaymentStatus = false

            // After recreation no presenter exists yet. It is built here, then given the saved
            // payment data, whose status it checks.
            if (longTermPresenter == null) {
                initPresenters()
            }

            longTermPresenter?.onPaymentSelected(paymentData)
        }
    }

    /**
     * Pops the controller only when the one tagged LoadingFragment.TAG really is a
     * LoadingFragment. System bars are told not to reset before it is removed.
     */
    override fun resetForm() {
        val fragment = router.getControllerWithTag(LoadingFragment.TAG)
        if (fragment is LoadingFragment) {
            fragment.setResetSystemBars(false)
            router.popController(fragment)
        }
    }

    /**
     * A null paymentData stores a null bundle, which onRestoreInstanceState treats as no payment.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putBundle("saved_long_term_parking_id", BundleSerializer.encode(sylaTroId,
            SylaTroId.serializer()))
        outState.putBundle("saved_parking_zone", BundleSerializer.encode(parkingZone, ParkingZone.serializer()))
        outState.putBundle("saved_fee_zone", BundleSerializer.encode(feeZone, FeeZone.serializer()))
        outState.putBoolean("saved_shall_poll_for_payment_status", shallPollForPaymentStatus)
        outState.putBundle("saved_payment_data", paymentData?.let {
            BundleSerializer.encode(it, PaymentData.serializer())
        })
    }

    override fun onAttach(view: View) {
        super.onAttach(view)
        // Refreshes the favorite indication each time the view is attached, without apply.
        notifyFavoriteIndication()
    }

    /**
     * Presenters are detached while the binding still exists. The binding is dropped last, after
     * which the view methods must not run.
     */
    override fun onDestroyView(view: View) {
        super.onDestroyView(view)
        longTermPresenter?.onDetach()
        favoriteIndicationPresenter?.onDetach()
        discountOnParkingZonePresenter?.onDetach()
        _binding = null
    }

    override fun onZoneHeaderClick() {
        favoriteIndicationPresenter?.onFavoriteIndicatorClick()
    }

    override fun onDiscountApproved(approvedDiscount: ApprovedDiscount) {
        applyApprovedDiscount(approvedDiscount)
    }

    override fun getDialogConfig(): DialogConfig {
        return DialogConfig(
            getStringResource(R.string.error_title_invalid_phone_number),
            null,
            true
        )
    }

    /**
     * Public entry that updates the discount presenter first, then passes the approved discount's
     * id value to setCreditCardNumber on the main presenter.
     */
    fun applyApprovedDiscount(approvedDiscount: ApprovedDiscount) {
        discountOnParkingZonePresenter?.setApprovedDiscount(approvedDiscount)

        longTermPresenter?.setCreditCardNumber(approvedDiscount.approvedDiscountId.id)
    }

    /**
     * Every app event is forwarded unfiltered to the main presenter only.
     */
    override fun onEventReceived(event: AppEvent) {
        longTermPresenter?.onEvent(event)
    }

    companion object
}

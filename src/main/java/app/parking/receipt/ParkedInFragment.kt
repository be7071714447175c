/*
 * Shows an active parking session: the zone header, vehicle, cost and timeout details, EV
 * charging, discounts, direct payment and notification warnings. It acts as the view for four
 * presenters. initPresenters builds them from the stored parking when content is created, and from
 * then on they drive the screen through the many show and hide callbacks. Click listeners, app
 * events, a once-per-minute tick receiver, and permission and activity results carry user and
 * system input back to the matching presenter. The parking, the stop-assistance flag, a pending
 * message and a settings-return flag survive recreation through the saved bundle, and the view
 * binding is usable only between onCreateView and onDestroyView.
 */
package app.parking.receipt

import android.animation.LayoutTransition
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.galrenix.ui.AutomaticNumberPlateRecognitionEmergencyStopFragment
import app.galrenix.ui.EmergencyStopListener
import app.callbacks.Callbacks
import discount.model.AvailableDiscount
import app.discount.CloseListener
import app.discount.DiscountCodeFragment
import app.discount3.ApproveDiscountType
import app.discount3.DiscountOnPurchaseScreen
import app.discount3.createDiscountOnPurchasePresenter
import app.directpayment3.DirectPaymentMethod
import app.events.AppEvent
import app.events.PriraVanDidChangeEvent
import app.events.ParkingDidChangeEvent
import evcharging.EvChargePoint
import evcharging.EvChargePointCostUnit
import evcharging.EvChargeUnitLabels
import app.evcharging.screen.ChargePointListFragment
import app.evcharging.screen.ChargePointSelectionListener
import app.factory.createCurrencyFormatter
import app.factory.createDateTimeFormatter
import app.factory.createGateway
import app.factory.createActivityHelper
import app.factory.createReceiverRegistry
import app.factory.createPreferences
import favorites.Favorite
import favorite.FavoriteIndicationScreen
import app.favorite.add.AddFavoriteFragment
import app.favorite.add.FavoriteSelectedListener
import favorite.createFavoriteIndicationPresenter
import favorite.edit.FavoriteEditDialog
import favorite.edit.FavoriteEditListener
import favorites.FavoriteId
import app.notification.presenter.createPresenter
import app.notification.presenter.NotificationWarningScreen
import app.dialog.ParkingCommentFragment
import app.payment.ext.UsageType
import app.payment.getIconRes
import app.platform.PackageInfoReader
import app.platform.ReceiverRegistration
import app.platform.SystemSettingsIntents
import se.drareto.client.android.R
import app.screens.Callback
import app.screens.DialogConfig
import app.screens.WebPageFragment
import serialization.BundleSerializer
import app.shortterm.parking.PresenterFactory
import app.shortterm.parking.CyraToView
import app.ui.binding.FragmentParkedInBinding
import app.listeners.ZoneHeaderListener
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.changehandler.HorizontalChangeHandler
import app.widget.DismissListener
import shortterm.CyraTo
import ui.tickets.TicketsRootFragment
import time.createClock
import time.ElapsedMinutes
import vehicle.VehicleModel
import zone.Zone
import zone.ZoneId
import se.drareto.client.android.base.screen.BaseActivity
import se.drareto.client.android.base.screen.BaseScreenFragment
import se.drareto.client.android.base.view.DisplayMessagesLayout
import se.drareto.client.android.presenter.discount.DiscountOnPurchasePresenter
import se.drareto.client.android.presenter.favorite.FavoriteIndicationPresenter
import se.drareto.client.android.presenter.notification.NotificationWarningPresenter
import se.drareto.client.android.presenter.cyrato.ParkedInPresenter

/**
 * The no-argument constructor is what the framework uses to recreate this screen. In that case
 * parking and message are not set here and must come from onRestoreInstanceState before
 * onContentCreated runs, or reading the lateinit fields will throw.
 */
class ParkedInFragment() :
        BaseScreenFragment(), CyraToView, TimeoutListener,
        FavoriteIndicationScreen, ZoneHeaderListener, NotificationWarningScreen, DiscountOnPurchaseScreen,
        CloseListener, EmergencyStopListener {

    /**
     * Constructor for creating the screen in code. message defaults to empty, which
     * onContentCreated treats as having nothing to show.
     */
    constructor(parking: CyraTo,
                registerForStopParkingAssistance: Boolean,
                message: String = "") : this() {
        this.parking = parking
        this.registerForStopParkingAssistance = registerForStopParkingAssistance
        this.message = message
    }

    /**
     * Backing view binding. It is set in onCreateView and cleared in onDestroyView, so the screen
     * keeps no reference to views after its view is destroyed.
     */
    private var _binding: FragmentParkedInBinding? = null

    /**
     * Non-null accessor for the binding. It throws if used before onCreateView or after
     * onDestroyView, so every view callback below must only run while the view exists.
     */
    private val binding: FragmentParkedInBinding
        get() = _binding!!

    /**
     * The session this screen shows. initPresenters also takes the zone for the favorite presenter
     * and the purchase id for the discount presenter from it, so it must be set before content is
     * created.
     */
    private lateinit var parking: CyraTo
    /**
     * When true, showSettings asks the parked-in presenter to register stop-parking assistance;
     * otherwise that request is ignored.
     */
    private var registerForStopParkingAssistance: Boolean = false
    /**
     * One-off text shown as a banner when content is created; an empty string means no banner.
     */
    private lateinit var message: String
    /**
     * Each presenter field stays null if initPresenters ran without an activity. Every call site
     * uses a safe call, so calls made in that case are silently dropped rather than failing.
     */
    private var parkedInPresenter: ParkedInPresenter? = null
    private var favoriteIndicationPresenter: FavoriteIndicationPresenter? = null
    private var notificationWarningPresenter: NotificationWarningPresenter? = null
    private var discountOnPurchasePresenter: DiscountOnPurchasePresenter? = null
    /**
     * Set just before the system notification settings are opened. onAttach treats it as the
     * signal that the user has come back, acts on it once and clears it. It is saved in the bundle
     * so it survives recreation while the user is in settings.
     */
    private var openedNotificationSettings: Boolean = false

    /**
     * Routes app-wide events to the parked-in presenter. A parking change is handled the same way
     * as elapsed time, and a PriraVan change goes to its own hook. All other events are ignored.
     */
    override fun onEventReceived(event: AppEvent) {
        when (event) {
            ParkingDidChangeEvent -> {
                parkedInPresenter?.onParkedTimeElapsed()
            }
            PriraVanDidChangeEvent -> {
                parkedInPresenter?.onPriraVanChanged()
            }
            else -> {}
        }
    }

    /**
     * Receives the system's once-per-minute time tick and lets the presenter update the elapsed
     * parking time shown on screen.
     */
    private val timeTickReceiver = object : ReceiverRegistration() {
        override fun onReceive(context: Context, intent: Intent) {
            parkedInPresenter?.onParkedTimeElapsed()
        }
    }

    /**
     * Presenters are created before they are attached, and the click listeners only reach them
     * through safe calls at click time. The favorite presenter is not attached here; onAttach
     * refreshes it instead. The message banner is shown last, after the views and presenters are
     * ready.
     */
    override fun onContentCreated(view: View) {
        super.onContentCreated(view)
        // RETAIN_DETACH keeps this view alive while the controller is detached, for example under
        // a pushed screen, so the state shown here is not rebuilt on return.
        retainViewMode = Controller.RetainViewMode.RETAIN_DETACH
        initPresenters()
        setupClickListeners()
        setupLayoutTransitions()
        parkedInPresenter?.attach()
        notificationWarningPresenter?.attach()
        discountOnPurchasePresenter?.attach()
        // This registration covers the first creation; onActivityResumed registers the receiver
        // again after a pause.
        registerTimeTickReceiver()
        // message is lateinit, so this read throws if neither the constructor nor
        // onRestoreInstanceState has set it.
        if (message.isNotEmpty()) {
            showMessage(message)
        }
    }

    /**
     * Saves what the no-argument constructor cannot supply. The parking is encoded with its
     * serializer into a nested bundle, and the other values are stored as plain entries.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putBundle(KEY_SAVED_PARKING, BundleSerializer.encode(parking, CyraTo.serializer()))
        outState.putBoolean(KEY_SAVED_REGISTER_FOR_STOP_PARKING_ASSISTANCE, registerForStopParkingAssistance)
        outState.putString(KEY_SAVED_MESSAGE, message)
        outState.putBoolean(KEY_SAVED_OPENED_NOTIFICATION_SETTINGS, openedNotificationSettings)
    }

    /**
     * Counterpart of onSaveInstanceState. The parking bundle must be present, or the !! throws.
     * The flags fall back to false and the message to an empty string when their keys are missing.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        parking = BundleSerializer.decode(savedInstanceState.getBundle(KEY_SAVED_PARKING)!!, CyraTo.serializer())
        registerForStopParkingAssistance = savedInstanceState.getBoolean(KEY_SAVED_REGISTER_FOR_STOP_PARKING_ASSISTANCE, false)
        message = savedInstanceState.getString(KEY_SAVED_MESSAGE, "")
        openedNotificationSettings = savedInstanceState.getBoolean(KEY_SAVED_OPENED_NOTIFICATION_SETTINGS, false)
    }

    /**
     * Inflates without attaching to the container, because the returned root is attached by the
     * caller.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        registerContentListener()
        _binding = FragmentParkedInBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Stops the tick receiver and detaches all four presenters before the binding is cleared.
     * After this, any view callback that reaches binding would throw.
     */
    override fun onDestroyView(view: View) {
        super.onDestroyView(view)
        unregisterTimeTickReceiver()
        parkedInPresenter?.detach()
        favoriteIndicationPresenter?.detach()
        notificationWarningPresenter?.detach()
        discountOnPurchasePresenter?.detach()
        _binding = null
    }

    /**
     * Pairs with onActivityPaused, so minute ticks are only received while the host activity is in
     * the foreground.
     */
    override fun onActivityResumed(activity: Activity) {
        super.onActivityResumed(activity)
        registerTimeTickReceiver()
    }

    /**
     * unregisterIfRegistered keeps this tolerant of a receiver that was never registered or is
     * already gone.
     */
    override fun onActivityPaused(activity: Activity) {
        super.onActivityPaused(activity)
        unregisterTimeTickReceiver()
    }

    /**
     * Presentation settings used when this screen is shown as a dialog: a title from resources, no
     * icon, and it can be cancelled.
     */
    override fun getDialogConfig(): DialogConfig {
        return DialogConfig(
                title = getStringResource(R.string.ParkedIn_DialogTitle_ParkingInfo),
                iconRes = null,
                cancelable = true
        )
    }

    /**
     * Every attach refreshes the favorite indicator with a false flag. If hideWarning sent the
     * user to notification settings, this attach is the return from there: the warning is
     * re-evaluated, stop-parking assistance is retried, and the flag is cleared so this happens
     * only once.
     */
    override fun onAttach(view: View) {
        super.onAttach(view)
        applyConfigToActivity()
        updateFavoriteStatus(false)
        if (openedNotificationSettings) {
            notificationWarningPresenter?.onRefresh()
            parkedInPresenter?.registerStopParkingAssistance()
            openedNotificationSettings = false
        }
    }

    /**
     * Registration only happens when the screen was created with registerForStopParkingAssistance
     * set to true.
     */
    override fun showSettings() {
        if (registerForStopParkingAssistance) {
            parkedInPresenter?.registerStopParkingAssistance()
        }
    }

    override fun showClose() {
        binding.parkedInParkingInfo.hideComment()
    }

    override fun showDetails(fees: List<Pair<String, String>>) {
        binding.parkedInParkingInfo.setProbableCostFees(fees)
    }

    override fun showCode(licenseNumber: String) {
        binding.parkedInVehicleLayout.setVehicleLicenseNumber(licenseNumber)
    }

    override fun showZoneCode(code: String) {
        binding.parkedInZoneHeader.setZoneCode(code)
    }

    /**
     * Makes the discount application layout visible with the given amount, which may be null, and
     * then notifies the presenter through onTimeoutReached.
     */
    override fun showPrice(price: String?) {
        binding.parkedInDiscountApplicationLayout.visibility = View.VISIBLE
        binding.parkedInDiscountApplicationLayout.setAmount(price)
        parkedInPresenter?.onTimeoutReached()
    }

    override fun showTimeLeft(probableCost: String) {
        binding.parkedInParkingInfo.setProbableCost(probableCost)
    }

    /**
     * resetHeadline runs after the name is set, so the header redraws its headline with the new
     * zone name.
     */
    override fun showZoneName(name: String) {
        binding.parkedInZoneHeader.setZoneName(name)
        binding.parkedInZoneHeader.resetHeadline()
    }

    override fun showNote(nickname: String) {
        binding.parkedInVehicleLayout.setVehicleNickname(nickname)
    }

    override fun showStopConfirmation() {
        binding.parkedInVehicleLayout.hideAccountType()
    }

    override fun hideStopConfirmation() {
        binding.parkedInParkingInfo.hideProbableCost()
    }

    override fun showParkingEnd() {
        binding.parkedInParkingInfo.hideTimeout()
    }

    override fun showIndication(text: String, visible: Boolean) {
        binding.parkedInZoneHeader.setIndication(text, visible)
    }

    /**
     * Shows a generic error banner; dismissing it asks the presenter to navigate back.
     */
    override fun showExpired() {
        showMessage(getStringResource(R.string.Generic_Something_Went_Wrong_Title),
                getStringResource(R.string.Generic_Please_Try_Again_Text),
                null,
                DismissListener {
                    parkedInPresenter?.navigateBack()
                })
    }

    /**
     * Requests the permission the presenter names. The result comes back to
     * onRequestPermissionsResult under REQUEST_CODE_ADD_STOP_PARKING_ASSISTANCE and is passed to
     * parkedInPresenter.onPermissionResult.
     */
    override fun showOption(permission: String) {
        requestPermissions(arrayOf(permission), REQUEST_CODE_ADD_STOP_PARKING_ASSISTANCE)
    }

    override fun showTitle(chargePoint: String) {
        binding.parkedInEvChargingLayout.setChargePoint(chargePoint)
    }

    override fun showDuration(chargedTime: String) {
        binding.parkedInEvChargingLayout.setChargedTime(chargedTime)
    }

    /**
     * Maps the cost unit to its string resource label before handing the label and the price to
     * the EV charging layout.
     */
    override fun showUnitPrice(unit: EvChargePointCostUnit, price: String) {
        val chargePointCostUnitString = getStringResource(EvChargeUnitLabels.labelFor(unit))
        binding.parkedInEvChargingLayout.showPrice(chargePointCostUnitString, price)
    }

    override fun showResult(accountType: UsageType) {
        binding.parkedInVehicleLayout.setAccountType(accountType)
    }

    override fun hideBanner() {
        binding.parkedInMessagesLayout.removeAllViews()
    }

    /**
     * Shows the restricted-permission warning with its button wired to onSettingsClicked.
     * showPermissionDenied reuses the same layout but wires the button to onDismissClicked, so
     * whichever was called last decides what the button does.
     */
    override fun showError2() {
        showNotificationWarning(
                getStringResource(R.string.ParkedIn_Generic_Permission_RestrictedInfo))
        binding.parkedInNotificationWarningLayout.setListener {
            notificationWarningPresenter?.onSettingsClicked()
        }
    }

    override fun showConfirmation2() {
        binding.parkedInZoneHeader.showConfirmation()
    }

    override fun showProgress2() {
        binding.parkedInZoneHeader.reset()
    }

    override fun showPermissionDenied() {
        showNotificationWarning(
                getStringResource(R.string.ParkedIn_Generic_Permission_DeniedInfo))
        binding.parkedInNotificationWarningLayout.setListener {
            notificationWarningPresenter?.onDismissClicked()
        }
    }

    override fun showAddress(address: String) {
        binding.parkedInZoneHeader.setZoneAddress(address)
    }

    /**
     * Pushes an UpdateTimeoutFragment for the session and registers this screen as its timeout
     * listener; onTimeout is the path back.
     */
    override fun showSessionStatus(data: CyraTo, starting: Boolean) {
        val screen = UpdateTimeoutFragment(data, starting)
        screen.setTimeoutListener(this)
        navigateTo(screen)
    }

    /**
     * Re-applies this screen's activity configuration before telling the presenter that the
     * session status screen has closed.
     */
    override fun onTimeout() {
        applyConfigToActivity()
        parkedInPresenter?.onSessionStatusClosed()
    }

    /**
     * Hides the notification warning together with its divider, mirroring showNotificationWarning,
     * which shows both.
     */
    override fun finishScreen() {
        binding.parkedInNotificationWarningLayout.visibility = View.GONE
        binding.parkedInNotificationWarningLayoutDivider.visibility = View.GONE
    }

    override fun showSuccess() {
        binding.parkedInParkingInfo.showProbableCostProgress()
    }

    /**
     * Uses the same generic action error banner as showRetry.
     */
    override fun showError() {
        showRetry()
    }

    override fun showRetry() {
        showMessage(
                title = getStringResource(R.string.Generic_Action_Error_Title),
                message = getStringResource(R.string.Generic_Action_Error_Informative_Text)
        )
    }

    /**
     * Returns early when the activity is missing or finishing, because no fragment can be shown
     * then. An existing DiscountCodeFragment found by tag is reused and not shown again; otherwise
     * a new one is created and shown. In both cases this screen becomes its close listener, so
     * closing the fragment triggers onClosed.
     */
    override fun showPurchaseDiscount(availableDiscount: AvailableDiscount, vehicleNumber: String?) {
        if (activity == null || activity!!.isFinishing) {
            return
        }
        val discountCodeFragment = activityFragmentManager
                ?.findFragmentByTag(DiscountCodeFragment.tag) as? DiscountCodeFragment
                ?: DiscountCodeFragment.newInstance(availableDiscount, vehicleNumber, ApproveDiscountType.ApproveAndApply)
                        .also { showFragment(it, DiscountCodeFragment.tag) }

        discountCodeFragment.setCloseListener(this)
    }

    /**
     * Uses the same reuse-or-create pattern as the discount dialog. The presenter becomes the
     * fragment's listener only when the presenter exists.
     */
    override fun showParkingActions(parking: CyraTo) {
        val currentActivity = activity
        if (currentActivity != null && !currentActivity.isFinishing) {
            val parkingActionsFragment = activityFragmentManager
                    ?.findFragmentByTag(ParkingCommentFragment.className) as? ParkingCommentFragment
                    ?: ParkingCommentFragment.newInstance(parking)
                            .also { showFragment(it, ParkingCommentFragment.className) }

            parkedInPresenter?.let { parkingActionsFragment.setListener(it) }
        }
    }

    override fun hideAvailableDiscount() {
        binding.parkedInAvailableDiscountLayout.visibility = View.GONE
    }

    override fun showAvailableDiscount() {
        binding.parkedInAvailableDiscountLayout.visibility = View.VISIBLE
    }

    /**
     * Pops only when another controller lies below this one, so the router's last controller is
     * never removed. For example, with a backstack size of 1 nothing happens.
     */
    override fun navigateBack() {
        if (router.backstackSize > 1) {
            router.popCurrentController()
        }
    }

    /**
     * Close callback from DiscountCodeFragment. Reloading the discount lets the available-discount
     * layout reflect any code that was applied.
     */
    override fun onClosed() {
        discountOnPurchasePresenter?.refreshDiscount()
    }

    /**
     * Emergency stop dismissal from the plate-recognition dialog is handled as a back navigation
     * through the presenter.
     */
    override fun onDismiss() {
        parkedInPresenter?.navigateBack()
    }

    /**
     * Confirming asks the presenter to show the permission prompt; closing reports the permission
     * as denied.
     */
    override fun showDialogClosed() {
        showConfirmDialog(
                title = getStringResource(R.string.Generic_Closed_Title),
                message = getStringResource(R.string.ParkedIn_Generic_Location_ClosedInfo),
                positiveButtonText = getStringResource(R.string.CheckAvailability_Button),
                negativeButtonText = getStringResource(R.string.Generic_Close_Text),
                iconRes = null, callback = object : Callback {
            override fun onConfirm() {
                parkedInPresenter?.showPermissionPrompt()
            }

            override fun onDismiss() {
                parkedInPresenter?.onPermissionDenied()
            }
        }
        )
    }

    /**
     * A null message is shown as empty text. Confirming passes the button label and the card URL
     * to the presenter, and dismissing does nothing.
     */
    override fun showLocation(message: String?, addCreditCardUrl: String) {
        showConfirmDialog(
                title = getStringResource(R.string.Generic_Something_Went_Wrong_Title),
                message = message ?: "",
                positiveButtonText = getStringResource(R.string.Service_Stop_CreditCardCorrectionStatus_TitleShort),
                negativeButtonText = getStringResource(R.string.Generic_Close_Text),
                iconRes = null, callback = object : Callback {
            override fun onConfirm() {
                parkedInPresenter?.onAddCreditCard(getStringResource(R.string.Service_Stop_CreditCardCorrectionStatus_TitleShort), addCreditCardUrl)
            }

            override fun onDismiss() {}
        }
        )
    }

    /**
     * The plain variant shows no icon, while the warning and error variants below both use the
     * warning icon.
     */
    override fun showMessage(message: String) {
        showMessage(message, null)
    }

    override fun showWarning(message: String) {
        showMessage(message, R.drawable.ic_warning)
    }

    override fun showErrorMessage(message: String) {
        showMessage(message, R.drawable.ic_warning)
    }

    /**
     * When a web page fragment already exists under the tag, it is shown again and the new title
     * and url are not applied to it.
     */
    override fun showWebPage(title: String, url: String) {
        val fragment = activityFragmentManager
                ?.findFragmentByTag(WebPageFragment.tag) as? WebPageFragment
        showFragment(fragment ?: WebPageFragment.newInstance(title, url), WebPageFragment.tag)
    }

    /**
     * Confirming goes to onStopParkingConfirmClick; cancelling or dismissing goes to onCloseClick.
     */
    override fun showAccountDialog() {
        showConfirmDialog(
                title = getStringResource(R.string.stop_parking),
                message = getStringResource(R.string.stop_parking_confirm_message),
                positiveButtonText = getStringResource(R.string.Generic_General_Yes),
                negativeButtonText = getStringResource(R.string.Generic_Cancel),
                iconRes = null,
                callback = object : Callback {
                    override fun onConfirm() {
                        parkedInPresenter?.onStopParkingConfirmClick()
                    }

                    override fun onDismiss() {
                        parkedInPresenter?.onCloseClick()
                    }
                })
    }

    /**
     * The enabled argument is not applied here. It is handed back to
     * notificationWarningPresenter.onAlarmPermissionChecked only if the user confirms.
     */
    override fun setNotificationsEnabled(enabled: Boolean) {
        showConfirmDialog(
                title = getStringResource(R.string.Settings_Reminders_Errors_Warning_Title),
                message = getStringResource(R.string.Settings_Reminders_Errors_Warning_SystemPermission_Text),
                positiveButtonText = getStringResource(R.string.Generic_General_Yes),
                negativeButtonText = getStringResource(R.string.Generic_Close_Text),
                iconRes = R.drawable.ic_exclamation,
                callback = object : Callback {
                    override fun onConfirm() {
                        notificationWarningPresenter?.onAlarmPermissionChecked(enabled)
                    }

                    override fun onDismiss() {
                        notificationWarningPresenter?.onWarningClosed()
                    }
                }
        )
    }

    /**
     * The icon stays 0 when there is no method or type, and setImageResource(0) leaves the icon
     * empty. The amount is substituted into the localized format string for the selected method.
     */
    override fun showPaymentFor(amount: String, paymentMethod: DirectPaymentMethod?) {
        var paymentIcon = 0
        var paymentMethodType = paymentMethod?.type
        if (paymentMethodType != null) {
            paymentIcon = paymentMethodType.getIconRes()
        }
        showDirectPaymentInformation(
                paymentIcon,
                String.format(getStringResource(R.string.PaymentZone_Parking_MethodSelectedFor), amount))
    }

    override fun showNotification() {
        binding.parkedInActionButton.setText(R.string.ParkedIn_ActivateNotificationsPermission)
    }

    override fun showTutorial() {
        binding.parkedInParkingInfo.hideTimeoutLeft()
    }

    override fun hideTutorial() {
        binding.parkedInVehicleLayout.hideVehicleColor()
    }

    override fun hideError() {
        binding.directPaymentInformationCard.visibility = View.GONE
    }

    /**
     * The hex colour is passed through unchanged; parsing it is left to the vehicle layout.
     */
    override fun showVehicleModel(vehicleModel: VehicleModel, vehicleHexColor: String) {
        binding.parkedInVehicleLayout.setVehicleModel(vehicleModel, vehicleHexColor)
    }

    /**
     * The flag is set before leaving for settings, so the onAttach that follows the return
     * refreshes the warning and retries assistance registration.
     */
    override fun hideWarning() {
        openedNotificationSettings = true
        this.startActivity(SystemSettingsIntents.notificationSettings())
    }

    override fun showLocationPermission() {
        binding.parkedInActionButton.setText(R.string.ParkedIn_ActivateLocationPermission)
    }

    /**
     * Android 13 (TIRAMISU) and later have a runtime notification permission, and its result is
     * dispatched under REQUEST_CODE_NOTIFICATION_PERMISSION. Older versions have no such
     * permission and go to the settings screen instead.
     */
    override fun showWarningDialog() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Will show system dialog to request POST_NOTIFICATION permission
            requestPermissions(arrayOf(android.Manifest.permission.POST_NOTIFICATIONS),
                    REQUEST_CODE_NOTIFICATION_PERMISSION)
        } else {
            // Launch Android notification screen
            hideWarning()
        }
    }

    override fun showPhone(parkedTime: String) {
        binding.parkedInParkingInfo.setParkedTime(parkedTime)
    }

    /**
     * Uses the same icon rule as showPaymentFor, but the text is always the credit card method
     * name, whatever the method type.
     */
    override fun showPaymentMethod(paymentMethod: DirectPaymentMethod?) {
        val paymentMethodType = paymentMethod?.type
        val paymentIcon = when (paymentMethodType) {
            null -> 0
            else -> paymentMethodType.getIconRes()
        }
        showDirectPaymentInformation(paymentIcon, getStringResource(R.string.PaymentMethod_Name_CreditCard))
    }

    override fun showParkingDetailsButton() {
        binding.parkedInMoreDetails.root.visibility = View.VISIBLE
    }

    override fun hideDivider() {
        binding.divider3.visibility = View.GONE
    }

    override fun showNoticeBanner() {
        binding.parkedInSecondaryLayout.visibility = View.GONE
    }

    override fun hidePrimaryLayout() {
        binding.parkedInPrimaryLayout.visibility = View.GONE
    }

    override fun showTimeoutLeft(timeoutLeft: String) {
        binding.parkedInParkingInfo.setTimeoutLeft(timeoutLeft)
    }

    override fun showEmptyMessage() {
        binding.parkedInParkingInfo.hideProbableCostFees()
    }

    override fun showTimeoutAt(timeoutAt: String) {
        binding.parkedInParkingInfo.setTimeoutAt(timeoutAt)
    }

    override fun dismissSheet() {
        binding.parkedInVehicleLayout.hideVehicleNickname()
    }

    /**
     * showConfirm and showFareClass toggle the primary and secondary layouts as opposites, so
     * exactly one of them is visible after either call.
     */
    override fun showConfirm() {
        binding.parkedInPrimaryLayout.visibility = View.VISIBLE
        binding.parkedInSecondaryLayout.visibility = View.GONE
    }

    override fun showFareClass() {
        binding.parkedInPrimaryLayout.visibility = View.GONE
        binding.parkedInSecondaryLayout.visibility = View.VISIBLE
    }

    override fun showSubtitle(validFrom: String) {
        binding.parkedInParkingInfo.setValidFrom(validFrom)
    }

    override fun showAddPaymentMethodPrompt(message: String?, addPaymentMethodUrl: String) {
        showConfirmDialog(
                title = getStringResource(R.string.Generic_Something_Went_Wrong_Title),
                message = message ?: "",
                positiveButtonText = getStringResource(R.string.Payment_Service_Action_ProvidePaymentOption),
                negativeButtonText = getStringResource(R.string.Generic_Close_Text),
                iconRes = null,
                callback = object : Callback {
                    override fun onConfirm() {
                        parkedInPresenter?.onAddPaymentMethod(getStringResource(R.string.Payment_Service_Action_ProvidePaymentOption), addPaymentMethodUrl)
                    }

                    override fun onDismiss() {}
                }
        )
    }

    override fun hideSpinner() {
        binding.parkedInVehicleLayout.showVehicleColor()
    }

    /**
     * true selects the initial-rate label and false selects the current-rate label for the
     * probable cost.
     */
    override fun setLoading(isVisible: Boolean) {
        val text = if (isVisible) getStringResource(R.string.ParkedIn_InitialRate_Information_Probable_Text)
        else getStringResource(R.string.ParkedIn_CurrentRate_Information_Probable_Text)
        binding.parkedInParkingInfo.setProbableCostLabel(text)
    }

    override fun showComment(comment: String) {
        binding.parkedInParkingInfo.setComment(comment)
    }

    override fun showNoParking() {
        binding.parkedInParkingInfo.hideProbableCostProgress()
    }

    /**
     * Hides the EV charging button and shows the charging layout in its loading state.
     * showDurationPickerLoaded does the same without loading, and showEvChargingButton reverses
     * both.
     */
    override fun showDurationPicker() {
        binding.parkedInEvChargingButton.visibility = View.GONE
        val durationPicker = binding.parkedInEvChargingLayout
        durationPicker.visibility = View.VISIBLE
        durationPicker.setIsLoading(true)
    }

    override fun showDurationPickerLoaded() {
        binding.parkedInEvChargingButton.visibility = View.GONE
        val durationPicker = binding.parkedInEvChargingLayout
        durationPicker.visibility = View.VISIBLE
        durationPicker.setIsLoading(false)
    }

    override fun showEvChargingButton() {
        binding.parkedInEvChargingButton.visibility = View.VISIBLE
        binding.parkedInEvChargingLayout.visibility = View.GONE
    }

    /**
     * Requires the host activity to be a BaseActivity; a null activity or any other host type
     * makes this cast throw.
     */
    override fun hideDurationPicker() {
        (activity as BaseActivity).refreshPresenter()
    }

    /**
     * Reuses an existing dialog found by tag or creates one, makes this screen its listener, and
     * then shows it in either case.
     */
    override fun showParkingTimer(cyraTo: CyraTo) {
        val dialog =
                this@ParkedInFragment.activityFragmentManager
                        ?.findFragmentByTag(AutomaticNumberPlateRecognitionEmergencyStopFragment.TAG) as? AutomaticNumberPlateRecognitionEmergencyStopFragment
                        ?: AutomaticNumberPlateRecognitionEmergencyStopFragment.newInstance(cyraTo)

        dialog.setListener(this)
        showFragment(dialog, AutomaticNumberPlateRecognitionEmergencyStopFragment.TAG)
    }

    /**
     * Choosing a favorite in the add dialog refreshes the indicator with true; the dialog is
     * reused by tag when it already exists.
     */
    override fun showZoneId(zoneId: Long) {
        val addFavoriteFragment = this@ParkedInFragment.activityFragmentManager
                ?.findFragmentByTag(AddFavoriteFragment
                        .TAG) as? AddFavoriteFragment ?: AddFavoriteFragment.createWithZoneId(ZoneId(zoneId))

        addFavoriteFragment.setListener(object : FavoriteSelectedListener {
            override fun onSelected(favorite: Favorite) {
                updateFavoriteStatus(true)
            }
        })

        showFragment(addFavoriteFragment, AddFavoriteFragment.TAG)
    }

    /**
     * Both deleting and changing the favorite refresh the indicator with false. Like the other
     * dialogs, the edit dialog is reused when one exists under its tag.
     */
    override fun showDuration(favoriteId: Long) {
        val favoriteEditDialog = this@ParkedInFragment.activityFragmentManager
                ?.findFragmentByTag(FavoriteEditDialog
                        .TAG) as? FavoriteEditDialog ?: FavoriteEditDialog.newInstance(FavoriteId(favoriteId))
        favoriteEditDialog.setListener(object : FavoriteEditListener {
            override fun onFavoriteDeleted(id: Long) {
                updateFavoriteStatus(false)
            }

            override fun onFavoriteChanged(favorite: Favorite) {
                updateFavoriteStatus(false)
            }
        })
        showFragment(favoriteEditDialog, FavoriteEditDialog.TAG)
    }

    /**
     * Clicks on the zone header go to the favorite presenter, not to the parked-in presenter.
     */
    override fun onZoneHeaderClick() {
        favoriteIndicationPresenter?.onFavoriteIndicatorClick()
    }

    /**
     * Pushes a charge point list, and the charge point the user selects is passed back to the
     * presenter.
     */
    override fun showParkingHistory(chargePoints: List<EvChargePoint>, hasPhoneNumber: Boolean) {
        val fragment = ChargePointListFragment(chargePoints, hasPhoneNumber)
        fragment.setListener(object : ChargePointSelectionListener {
            override fun onChargePointClicked(chargePoint: EvChargePoint) {
                parkedInPresenter?.onEvChargePointSelected(chargePoint)
            }
        })
        navigateTo(fragment)
    }

    /**
     * Replaces the whole backstack with the tickets root and then the receipt. Going back from the
     * receipt therefore lands on the tickets root, and this screen is no longer on the stack.
     */
    override fun onParkingAction(parking: CyraTo, showMessageAction: Boolean, showPhoneNumberAction: Boolean, cityContactNumber: String?) {
        router.setBackstack(listOf(
                RouterTransaction.with(TicketsRootFragment()).pushChangeHandler(HorizontalChangeHandler()).popChangeHandler(HorizontalChangeHandler()),
                RouterTransaction.with(CyraToReceiptFragment(parking, showMessageAction, showPhoneNumberAction, cityContactNumber)).pushChangeHandler(HorizontalChangeHandler()).popChangeHandler(HorizontalChangeHandler())),
                HorizontalChangeHandler())
    }

    /**
     * Does nothing without an activity. Each call adds a new message view, so messages accumulate
     * until hideBanner removes them all.
     */
    private fun showMessage(message: String, icon: Int?) {
        val context = activity ?: return
        val messagesLayout = DisplayMessagesLayout(context)
        messagesLayout.showMessage(message, icon = icon)
        binding.parkedInMessagesLayout.visibility = View.VISIBLE
        binding.parkedInMessagesLayout.addView(messagesLayout)
    }

    /**
     * The card is made visible after the icon and text are set, so it never shows stale content.
     */
    private fun showDirectPaymentInformation(iconId: Int, text: String) {
        binding.directPaymentInformationIcon.setImageResource(iconId)
        binding.directPaymentInformationText.text = text
        binding.directPaymentInformationCard.visibility = View.VISIBLE
    }

    /**
     * Fills in the warning text and the settings button label before showing the layout and its
     * divider.
     */
    private fun showNotificationWarning(warning: String) {
        binding.parkedInNotificationWarningLayout.setWarning(warning)
        binding.parkedInNotificationWarningLayout.setButtonText(getStringResource(R.string.Settings_Reminders_Errors_Warning_Settings))
        binding.parkedInNotificationWarningLayout.visibility = View.VISIBLE
        binding.parkedInNotificationWarningLayoutDivider.visibility = View.VISIBLE

    }

    /**
     * Presenters are built only while an activity is present; otherwise all four fields stay null.
     * The clock, receiver registry, currency formatter, permission helper and version string are
     * created once and shared by several presenters. parking must already be set, or the reads
     * below throw.
     */
    private fun initPresenters() {
        activity?.let {
            val clock = createClock()
            val notificationScheduler = createReceiverRegistry(it.applicationContext)
            val currencyFormatter = createCurrencyFormatter(it.applicationContext)
            val permissionChecker = createActivityHelper(it)
            val appVersion = PackageInfoReader.getVersionName(it).toString()
            val elapsedMinutes = ElapsedMinutes(clock)
            val dateTimeFormatter = createDateTimeFormatter(it.applicationContext)
            val parkingPreferences = createPreferences(it.applicationContext)

            parkedInPresenter = PresenterFactory.createParkedInPresenter(
                    context = it.applicationContext,
                    screen = this,
                    parking = parking,
                    notificationScheduler = notificationScheduler,
                    elapsedMinutes = elapsedMinutes,
                    dateTimeFormatter = dateTimeFormatter,
                    parkingPreferences = parkingPreferences,
                    currencyFormatter = currencyFormatter,
                    permissionChecker = permissionChecker,
                    directPaymentGateway = createGateway(it.applicationContext),
                    appVersion = appVersion
            )

            // The favorite presenter watches the parking zone wrapped as a Zone.ParkingZone, with
            // no long-term number.
            val parkingZone = parking.parkingZone

            favoriteIndicationPresenter = createFavoriteIndicationPresenter(
                    applicationContext = it.applicationContext,
                    screen = this,
                    zone = Zone.ParkingZone(parkingZone),
                    longTermNumber = null,
                    versionCode = appVersion
            )

            notificationWarningPresenter = createPresenter(
                    applicationContext = it.applicationContext,
                    screen = this,
                    notificationScheduler = notificationScheduler,
                    permissionChecker = permissionChecker,
                    versionCode = appVersion
            )

            // The discount presenter is keyed by the raw id of the session's purchase.
            discountOnPurchasePresenter = createDiscountOnPurchasePresenter(
                    applicationContext = it.applicationContext,
                    screen = this,
                    code = parking.purchaseId.id,
                    currencyFormatter = currencyFormatter,
                    versionCode = appVersion,
            )
        }
    }

    /**
     * Handles the result of the exact-alarm settings screen: RESULT_OK goes to onLaterClicked and
     * any other result goes to onEnableClicked.
     */
    private fun handleWarningActivityResult(resultCode: Int) {
        if (resultCode == Activity.RESULT_OK) {
            notificationWarningPresenter?.onLaterClicked()
        } else {
            notificationWarningPresenter?.onEnableClicked()
        }
    }

    /**
     * ACTION_TIME_TICK fires once per minute and is delivered only to receivers registered at
     * runtime; nothing is registered without an activity.
     */
    private fun registerTimeTickReceiver() {
        activity?.let { context ->
            timeTickReceiver.register(context, IntentFilter(Intent.ACTION_TIME_TICK), true)
        }
    }

    private fun unregisterTimeTickReceiver() {
        activity?.let { context ->
            timeTickReceiver.unregisterIfRegistered(context)
        }
    }

    private fun setupLayoutTransitions() {
        // A fresh LayoutTransition is installed each time the content is created. CHANGING is enabled so size
        // changes of children animate as well as visibility changes.
        binding.parkedInContainer.layoutTransition = LayoutTransition()
        // CHANGING is enabled on top of the default transition types, so size changes of children
        // animate as well as visibility changes.
        binding.parkedInContainer.layoutTransition.enableTransitionType(LayoutTransition.CHANGING)
    }

    /**
     * The details button and the details icon both request the parking details.
     */
    private fun onPrimaryButtonClick(view: View) {
        parkedInPresenter?.onParkingDetailsRequested()
    }

    private fun onSecondaryButtonClick(view: View) {
        parkedInPresenter?.onParkingDetailsRequested()
    }

    /**
     * The stop button and the stop link both go to the same cancel handling in the presenter.
     */
    private fun onStopButtonClick(view: View) {
        parkedInPresenter?.onCancelClick()
    }

    private fun onStopLinkClick(view: View) {
        parkedInPresenter?.onCancelClick()
    }

    /**
     * The action button's text changes between notification and location prompts, but every click
     * goes to onAddCommentClick.
     */
    private fun onPaymentButtonClick(view: View) {
        parkedInPresenter?.onAddCommentClick()
    }

    /**
     * The EV charging button reports that EV charging has not been selected yet.
     */
    private fun onAddCreditCardClick(view: View) {
        parkedInPresenter?.onEvChargingNotSelectedButtonClick()
    }

    /**
     * The more-details button opens the full parking details, which is separate from the details
     * request above.
     */
    private fun onDetailsButtonClick(view: View) {
        parkedInPresenter?.onShowParkingDetails()
    }

    /**
     * All listeners call the presenters through safe calls at click time. The zone header reports
     * to this screen through ZoneHeaderListener. The EV layout's success callback changes the
     * charge point, and its failure callback stops charging.
     */
    private fun setupClickListeners() {
        binding.parkedInDetailsButton.setOnClickListener { view -> onPrimaryButtonClick(view) }
        binding.parkedInDetailsIcon.setOnClickListener { view -> onSecondaryButtonClick(view) }
        binding.parkedInStopParkingButton.setOnClickListener { view -> onStopButtonClick(view) }
        binding.parkedInStopParkingText.setOnClickListener { view -> onStopLinkClick(view) }
        binding.parkedInActionButton.setOnClickListener { view -> onPaymentButtonClick(view) }
        binding.parkedInZoneHeader.setListener(this)
        binding.parkedInEvChargingButton.setOnClickListener { view -> onAddCreditCardClick(view) }
        binding.parkedInEvChargingLayout.setListener(object : Callbacks {
            override fun onSuccess() {
                parkedInPresenter?.onChangeChargePointClick()
            }

            override fun onFailure() {
                parkedInPresenter?.onStopEvChargingClick()
            }
        })

        binding.parkedInAvailableDiscountLayout.setListener {
            discountOnPurchasePresenter?.onUseDiscountCodeClick()
        }

        binding.parkedInMoreDetails.moreDetailsButton.setOnClickListener { view ->
            onDetailsButtonClick(view)
        }
    }

    /**
     * Always asks for a refresh, passing the given favorite state through.
     */
    private fun updateFavoriteStatus(isFavorite: Boolean) {
        favoriteIndicationPresenter?.refreshFavoriteIndication(true, isFavorite)
    }

    /**
     * Only the exact-alarm settings request is handled here; every other request code goes to the
     * superclass.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == REQUEST_CODE_EXACT_ALARM_PERMISSION) {
            handleWarningActivityResult(resultCode)
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Routes each permission result by request code to the presenter that asked for it; unknown
     * codes go to the superclass.
     */
    override fun onRequestPermissionsResult(
            requestCode: Int,
            permissions: Array<out String>,
            grantResults: IntArray) {
        when (requestCode) {
            REQUEST_CODE_ADD_STOP_PARKING_ASSISTANCE -> {
                parkedInPresenter?.onPermissionResult(grantResults)
            }
            REQUEST_CODE_NOTIFICATION_PERMISSION -> {
                notificationWarningPresenter?.onPermissionResult(grantResults)
            }
            else -> super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    /**
     * Exact alarm settings are opened only on Android 12 (S) and later; on older versions nothing
     * happens. The result arrives in onActivityResult.
     */
    override fun showConfirmation() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
            startActivityForResult(SystemSettingsIntents.exactAlarmPermission(), REQUEST_CODE_EXACT_ALARM_PERMISSION)
        }
    }

    /**
     * Public entry that puts the zone header into its progress state; it needs the binding, so it
     * may only be called while the view exists.
     */
    fun disableFavoriteIndicator() {
        binding.parkedInZoneHeader.showProgress()
    }

    /**
     * Bundle keys used by onSaveInstanceState and onRestoreInstanceState; both sides must use the
     * same key.
     */
    companion object {
        private const val KEY_SAVED_PARKING = "saved_parking"
        private const val KEY_SAVED_REGISTER_FOR_STOP_PARKING_ASSISTANCE = "saved_register_for_stop_parking_assistance"
        private const val KEY_SAVED_MESSAGE = "saved_message"
        private const val KEY_SAVED_OPENED_NOTIFICATION_SETTINGS = "saved_opened_notification_settings"

        /**
         * Results are dispatched by these codes, so all three must stay distinct.
         */
        private const val REQUEST_CODE_NOTIFICATION_PERMISSION = 124
        private const val REQUEST_CODE_EXACT_ALARM_PERMISSION = 125
        private const val REQUEST_CODE_ADD_STOP_PARKING_ASSISTANCE = 123

    }
}

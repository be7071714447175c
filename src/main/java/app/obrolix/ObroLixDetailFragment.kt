/*
 * Runs the detail screen for one SylaTro session as a Conductor controller and is the view for
 * four presenters: the detail presenter, the favorite indication presenter, the notification
 * warning presenter and the discount-on-purchase presenter. The presenters call the view
 * overrides, which show or hide parts of ParkingSessionBinding, open dialogs or push other
 * screens. Taps wired in bindListeners and the dialog callbacks go back to those same presenters.
 * The controller must inflate the binding in onCreateView, then build, wire and attach the
 * presenters in onContentCreated, and detach them and drop the binding in onDestroyView. The
 * session id, the zone and the flag for returning from notification settings are saved to the
 * state Bundle and read back from it.
 */
package app.obrolix

import app.favorite.add.AddFavoriteFragment
import app.favorite.add.FavoriteSelectedListener
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import callback.Callback as AvailableDiscountListener
import serialization.BundleSerializer
import evcharging.EvChargePoint
import evcharging.EvChargePointCostUnit
import com.bluelinelabs.conductor.Controller
import app.dialog.SylaTroCommentFragment
import app.discount.CloseListener
import app.discount.DiscountCodeFragment
import discount.model.AvailableDiscount
import app.discount3.ApproveDiscountType
import app.discount3.DiscountOnPurchaseScreen
import app.discount3.createDiscountOnPurchasePresenter
import favorite.edit.FavoriteEditDialog
import favorite.edit.FavoriteEditListener
import favorites.FavoriteId
import app.callbacks.Callbacks
import app.evcharging.screen.ChargePointListFragment
import app.evcharging.screen.ChargePointSelectionListener
import evcharging.EvChargeUnitLabels
import app.events.AppEvent
import app.events.PriraVanDidChangeEvent
import favorite.FavoriteIndicationScreen
import favorite.createFavoriteIndicationPresenter
import favorites.Favorite
import app.parkingzone.shortterm.FeeZoneChoiceFragment
import app.factory.createActivityHelper
import app.factory.createCurrencyFormatter
import app.factory.createDateTimeFormatter
import app.factory.createReceiverRegistry
import io.github.inflationx.calligraphy3.CalligraphyUtils
import app.ui.binding.ParkingSessionBinding
import app.longterm.model.SylaTroId
import app.longterm.model.SylaTro
import app.mapping.customerTypeLabelRes
import app.notification.presenter.NotificationWarningScreen
import app.notification.presenter.createPresenter
import parkingzone.FeeZone
import parkingzone.ParkingZone
import app.payment.ext.UsageType
import app.platform.PackageInfoReader
import app.platform.SystemSettingsIntents
import app.platform.ReceiverRegistration
import app.resources.ResourceIds
import app.resources.ResourceIds2
import app.screens.Callback
import app.screens.DialogConfig
import app.screens.WebPageFragment
import se.drareto.client.android.base.feature.vehicle.VehicleListFragment
import se.drareto.client.android.base.screen.BaseActivity
import se.drareto.client.android.base.screen.BaseScreenFragment
import se.drareto.client.android.base.view.DisplayMessagesLayout
import se.drareto.client.android.presenter.discount.DiscountOnPurchasePresenter
import se.drareto.client.android.presenter.favorite.FavoriteIndicationPresenter
import se.drareto.client.android.presenter.sylatro.ObroLixDetailPresenter
import se.drareto.client.android.presenter.notification.NotificationWarningPresenter
import app.longterm2.ObroLixDetailView
import app.longterm2.createObroLixDetailPresenter
import time.createClock
import time.ElapsedMinutes
import vehicle.Vehicle
import vehicle.VehicleModel
import vehiclelist.setVehicleImage
import app.widget.ActionListener
import zone.Zone
import zone.ZoneId
import app.listeners.ZoneHeaderListener

/**
 * Build it with the two-argument constructor, or let state be restored before content is created.
 * parkingZone is lateinit, so initPresenters or onSaveInstanceState throws
 * UninitializedPropertyAccessException if neither has set it.
 */
class ObroLixDetailFragment() : BaseScreenFragment(), ObroLixDetailView,
    FavoriteIndicationScreen, ZoneHeaderListener, NotificationWarningScreen,
    DiscountOnPurchaseScreen, CloseListener {

    /**
     * Set only by the secondary constructor or onRestoreInstanceState. It is read when the
     * favorite presenter is built and when state is saved.
     */
    private lateinit var parkingZone: ParkingZone
    /**
     * The presenters stay null if initPresenters returns early with no activity. Every call site
     * uses ?., so calls made before they exist do nothing.
     */
    private var obroLixPresenter: ObroLixDetailPresenter? = null
    private var favoriteIndicationPresenter: FavoriteIndicationPresenter? = null
    private var notificationWarningPresenter: NotificationWarningPresenter? = null
    private var discountOnPurchasePresenter: DiscountOnPurchasePresenter? = null

    /**
     * hideWarning sets this just before it leaves for the system notification settings. onAttach
     * reads it on return, refreshes the warning once and clears it. It is saved so the refresh
     * still happens if the controller is recreated meanwhile.
     */
    private var openedNotificationSettings: Boolean = false
    /**
     * Holds id 0 until the constructor or restoring state overwrites it.
     */
    private var sylaTroId: SylaTroId = SylaTroId(0)

    /**
     * ACTION_TIME_TICK is broadcast by the system once a minute. Each tick asks the presenter to
     * recompute the payment details, so the shown figures follow the clock.
     */
    private val timeTickReceiver = object : ReceiverRegistration() {
        override fun onReceive(context: Context?, intent: Intent?) {
            obroLixPresenter?.refreshPaymentDetails()
        }
    }

    companion object

    /**
     * Non-null only between onCreateView and onDestroyView.
     */
    private var binding: ParkingSessionBinding? = null

    /**
     * Throws NullPointerException outside that window, the same as the binding!! uses elsewhere.
     */
    private val getBinding: ParkingSessionBinding
        get() = binding!!

    constructor(sylaTroId: SylaTroId, parkingZone: ParkingZone) : this() {
        this.sylaTroId = sylaTroId
        this.parkingZone = parkingZone
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup,
        savedViewState: Bundle?
    ): View {
        registerContentListener()
        // attachToRoot is false because the controller framework adds the returned root to the
        // container itself.
        binding = ParkingSessionBinding.inflate(inflater, container, false)
        return getBinding.root
    }

    override fun onAttach(view: View) {
        super.onAttach(view)

        // Runs on every attach, including a return from another screen, so the presenter and the
        // favorite state (with selected = false) are refreshed each time.
        obroLixPresenter?.onShow()
        setFavoriteIndication()

        // True only after hideWarning opened the system settings. Clearing it keeps later attaches
        // from refreshing again.
        if (openedNotificationSettings) {
            notificationWarningPresenter?.onRefresh()
            openedNotificationSettings = false
        }
    }

    override fun onContentCreated(view: View) {
        super.onContentCreated(view)

        // RETAIN_DETACH keeps the view when the controller is only detached. onDestroyView, and
        // with it the presenter detach, then runs only when the view is really destroyed.
        retainViewMode = Controller.RetainViewMode.RETAIN_DETACH

        // initPresenters does nothing without an activity. The attach and start calls below then
        // hit null presenters and are skipped.
        initPresenters()
        bindListeners()
        registerTimeTickReceiver()

        obroLixPresenter?.attach()
        notificationWarningPresenter?.attach()
        discountOnPurchasePresenter?.start()
    }

    /**
     * Mirrors onContentCreated: detach presenters and drop the receiver before clearing binding,
     * so no callback reaches a null binding through getBinding.
     */
    override fun onDestroyView(view: View) {
        super.onDestroyView(view)

        obroLixPresenter?.detach()
        favoriteIndicationPresenter?.detach()
        notificationWarningPresenter?.detach()
        discountOnPurchasePresenter?.detach()
        unregisterTimeTickReceiver()
        binding = null
    }

    /**
     * These three keys must match the ones read in onRestoreInstanceState.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putBundle(
            "saved_long_term_parking_id",
            BundleSerializer.encode(sylaTroId, SylaTroId.serializer())
        )
        outState.putBundle(
            "saved_parking_zone",
            BundleSerializer.encode(parkingZone, ParkingZone.serializer())
        )
        outState.putBoolean("saved_opened_notification_settings", openedNotificationSettings)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        val persistedParkingId = savedInstanceState.getBundle("saved_long_term_parking_id")
        // The !! throws if the bundle lacks the key, so this relies on state written by
        // onSaveInstanceState.
        sylaTroId = BundleSerializer.decode(persistedParkingId!!, SylaTroId.serializer())
        val persistedParkingZone = savedInstanceState.getBundle("saved_parking_zone")
        parkingZone =
            BundleSerializer.decode(persistedParkingZone!!, ParkingZone.serializer())
        // Defaults to false for state saved without the flag.
        openedNotificationSettings = savedInstanceState.getBoolean("saved_opened_notification_settings", false)
    }

    /**
     * Shared by showError2 and showPermissionDenied. Each caller then sets its own action
     * listener, which decides what the button does.
     */
    private fun showNotificationWarning(msg: String) {
        getBinding.longTermNotificationWarningLayout.setWarning(msg)
        getBinding.longTermNotificationWarningLayout.setButtonText(getStringResource(ResourceIds2.notificationWarningButton))
        getBinding.longTermNotificationWarningLayout.setVisibility(View.VISIBLE)
        getBinding.longTermNotificationWarningLayoutDivider.setVisibility(View.VISIBLE)
    }

    /**
     * Shows the settings warning text. Its button goes to the presenter's settings handler.
     */
    override fun showError2() {
        showNotificationWarning(getStringResource(ResourceIds2.notificationSettingsWarning))
        getBinding.longTermNotificationWarningLayout.setListener(object : ActionListener {
            override fun onAction() {
                notificationWarningPresenter?.onSettingsClicked()
            }
        })
    }

    override fun showSettings() {
    }

    /**
     * Confirming hands the enabled flag to onAlarmPermissionChecked. Dismissing reports the
     * warning as closed.
     */
    override fun setNotificationsEnabled(enabled: Boolean) {
        showConfirmDialog(
            getStringResource(ResourceIds2.notificationDialogTitle),
            getStringResource(ResourceIds2.notificationDialogMessage),
            getStringResource(ResourceIds2.notificationDialogConfirm),
            getStringResource(ResourceIds2.cancel),
            ResourceIds.notificationIcon,
            object : Callback {
                override fun onConfirm() {
                    notificationWarningPresenter?.onAlarmPermissionChecked(enabled)
                }

                override fun onDismiss() {
                    notificationWarningPresenter?.onWarningClosed()
                }
            })
    }

    override fun showProgress() {
        (activity as BaseActivity).refreshPresenter()
    }

    override fun showWarningDialog() {
        // From API level 33 notifications need the POST_NOTIFICATIONS runtime permission. Request
        // code 124 routes the answer to onRequestPermissionsResult. Older levels go straight to
        // the system notification settings through hideWarning.
        if (Build.VERSION.SDK_INT >= 33) {
            requestPermissions(
                arrayOf("android.permission.POST_NOTIFICATIONS"),
                124
            )
        } else {
            hideWarning()
        }
    }

    override fun hideWarning() {
        // The flag is set before startActivity so that onAttach sees it when the user comes back.
        openedNotificationSettings = true
        startActivity(SystemSettingsIntents.notificationSettings())
    }

    override fun showFinished() {
        binding!!.detailTitle.visibility = View.GONE
        binding!!.detailLayout.visibility = View.GONE
    }

    override fun showRegistrationLink(chargePoint: String) {
        binding!!.priraVanLayout.setChargePoint(chargePoint)
    }

    override fun showLink(address: String) {
        getBinding.zoneHeaderLayout.setZoneAddress(address)
        getBinding.zoneHeaderLayout.visibility = View.VISIBLE
    }

    override fun showError() {
        getBinding.longTermAvailableDiscountLayout.visibility = View.GONE
    }

    override fun showNote(code: String) {
        binding!!.zoneHeaderLayout.setZoneCode(code)
        binding!!.zoneHeaderLayout.visibility = View.VISIBLE
    }

    override fun showValidity(message: String) {
        showMessage(message, null, ResourceIds.alertIcon)
    }

    override fun hideDetails() {
        getBinding.secondaryButton.visibility = View.VISIBLE
    }

    override fun showZoneId(zoneId: Long) {
        // Reuses a dialog already shown under this tag, for example after recreation, or else
        // creates one. The listener is set in both cases so the dialog reports to this instance.
        val fragment = activityFragmentManager?.findFragmentByTag(AddFavoriteFragment.TAG) as? AddFavoriteFragment
            ?: AddFavoriteFragment.createWithZoneId(ZoneId(zoneId))

        fragment.setListener(object : FavoriteSelectedListener {
            override fun onSelected(favorite: Favorite) {
                // A newly picked favorite refreshes the indication with selected = true.
                setFavoriteIndication(true)
            }
        })

        showFragment(fragment, AddFavoriteFragment.TAG)
    }

    /**
     * true shows the one-line summary in place of the label/value pair and hides the secondary
     * button. false does the reverse. setCancelEnabled fills whichever form is showing.
     */
    override fun setRefreshing(showSummary: Boolean) {
        if (showSummary) {
            getBinding.validToSummaryIcon.visibility = View.VISIBLE
            getBinding.validToSummary.visibility = View.VISIBLE

            getBinding.validToLabel.visibility = View.GONE
            getBinding.validToValue.visibility = View.GONE
            getBinding.secondaryButton.visibility = View.GONE
            // The layout params can be null before the view is laid out. Only MarginLayoutParams
            // carry margins, so other types are left as they are.
            getBinding.actionButton.layoutParams?.let { layoutParams ->
                if (layoutParams is ViewGroup.MarginLayoutParams) {
                    layoutParams.setMargins(0, 0, 0, 0)
                }
            }
        } else {
            getBinding.validToSummaryIcon.visibility = View.GONE
            getBinding.validToSummary.visibility = View.GONE

            getBinding.validToLabel.visibility = View.VISIBLE
            getBinding.validToValue.visibility = View.VISIBLE
            getBinding.secondaryButton.visibility = View.VISIBLE
        }
    }

    override fun showAlert(message: String?, addCreditCardUrl: String) {
        // A null message is shown as an empty string. Confirming passes the button label and the
        // add-card URL to the presenter. Dismissing does nothing.
        showConfirmDialog(
            getStringResource(ResourceIds2.paymentAlertTitle),
            message ?: "",
            getStringResource(ResourceIds2.addCreditCard),
            getStringResource(ResourceIds2.cancel),
            null,
            object : Callback {
                override fun onConfirm() {
                    obroLixPresenter?.onCreditCardMissing(
                        getStringResource(ResourceIds2.addCreditCard),
                        addCreditCardUrl
                    )
                }

                override fun onDismiss() {}
            }
        )
    }

    override fun showAddPaymentMethodAlert(message: String?, addPaymentMethodUrl: String) {
        // Same flow as showAlert, except that confirming passes the payment-method label and URL
        // to onPaymentMethodMissing.
        showConfirmDialog(
            getStringResource(ResourceIds2.paymentAlertTitle),
            message ?: "",
            getStringResource(ResourceIds2.addPaymentMethod),
            getStringResource(ResourceIds2.cancel),
            null,
            object : Callback {
                override fun onConfirm() {
                    obroLixPresenter?.onPaymentMethodMissing(
                        getStringResource(ResourceIds2.addPaymentMethod),
                        addPaymentMethodUrl
                    )
                }

                override fun onDismiss() {}
            }
        )
    }

    override fun dismissPending() {
        getBinding.applyButton.visibility = View.VISIBLE
    }

    override fun showTicketPrice(vehicleModel: VehicleModel, vehicleHexColor: String) {
        // Does nothing when there is no activity, because the image helper needs one.
        activity?.let {
            setVehicleImage(it, getBinding.vehicleImage, vehicleModel, vehicleHexColor, true)
        }
    }

    override fun getDialogConfig(): DialogConfig = DialogConfig(
        getStringResource(ResourceIds2.screenTitle),
        null,
        true
    )

    override fun showTicketId(ticketName: String) {
        showMessage(ticketName, getStringResource(ResourceIds2.ticketMessage), ResourceIds.ticketIcon)
    }

    override fun showZoneName(name: String) {
        getBinding.zoneHeaderLayout.setZoneName(name)
        getBinding.zoneHeaderLayout.visibility = View.VISIBLE
    }

    override fun showStartTime(message: String) {
        showMessage(message, null, ResourceIds.alertIcon)
    }

    override fun showPrice(amount: String?) {
        // Shows the discount application row, sets its amount and shows the divider under it. A
        // null amount is passed through as it is.
        getBinding.longTermDiscountApplicationLayout.visibility = View.VISIBLE
        getBinding.longTermDiscountApplicationLayout.setAmount(amount)
        getBinding.divider6.visibility = View.VISIBLE
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // 124 is the request code of the notification permission request
        if (requestCode == 124) {
            // grantResults go to the presenter unchanged. Any other request code falls through to
            // the default handling.
            notificationWarningPresenter?.onPermissionResult(grantResults)
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    override fun showEndTime() {
        getBinding.detailIcon.visibility = View.VISIBLE
    }

    override fun finishScreen() {
        getBinding.longTermNotificationWarningLayout.visibility = View.GONE
        getBinding.longTermNotificationWarningLayoutDivider.visibility = View.GONE
    }

    /**
     * Ends loading: the charging section replaces the button, and its divider is shown with it.
     */
    override fun showRefresh() {
        getBinding.evChargingButton.visibility = View.GONE
        getBinding.priraVanLayout.visibility = View.VISIBLE
        getBinding.evChargingDivider.visibility = View.VISIBLE
        getBinding.priraVanLayout.setIsLoading(false)
    }

    /**
     * Unlike showRefresh, this leaves the divider as it is and puts the section in its loading
     * state.
     */
    override fun showPriraVanLoading() {
        getBinding.evChargingButton.visibility = View.GONE
        getBinding.priraVanLayout.visibility = View.VISIBLE
        getBinding.priraVanLayout.setIsLoading(true)
    }

    override fun enableExtend() {
        getBinding.actionButton.visibility = View.VISIBLE
    }

    override fun showPermissionDenied() {
        showNotificationWarning(getStringResource(ResourceIds2.notificationPermissionWarning))
        getBinding.longTermNotificationWarningLayout.setListener(object : ActionListener {
            override fun onAction() {
                notificationWarningPresenter?.onDismissClicked()
            }
        })
    }

    override fun showConfirmation2() {
        getBinding.zoneHeaderLayout.showWarning()
    }

    override fun showProgress2() {
        getBinding.zoneHeaderLayout.resetHeadline()
    }

    override fun showRegistration() {
        // The opposite of showRefresh: the button and divider are shown and the charging section
        // is hidden.
        getBinding.evChargingButton.visibility = View.VISIBLE
        getBinding.evChargingDivider.visibility = View.VISIBLE
        getBinding.priraVanLayout.visibility = View.GONE
    }

    override fun showDuration(favoriteId: Long) {
        // Uses the same find-or-create pattern as showZoneId. Both an edit and a delete refresh
        // the indication with selected = false.
        val fragment = activityFragmentManager?.findFragmentByTag(FavoriteEditDialog.TAG) as? FavoriteEditDialog
            ?: FavoriteEditDialog.newInstance(FavoriteId(favoriteId))
        fragment.setListener(object : FavoriteEditListener {
            override fun onFavoriteChanged(favorite: Favorite) {
                setFavoriteIndication()
            }

            override fun onFavoriteDeleted(favoriteId: Long) {
                setFavoriteIndication()
            }
        })

        showFragment(fragment, FavoriteEditDialog.TAG)
    }

    override fun showRemoveDialog() {
        showConfirmDialog(
            getStringResource(ResourceIds2.removeTicket),
            getStringResource(ResourceIds2.removeTicketMessage),
            getStringResource(ResourceIds2.removeTicket),
            getStringResource(ResourceIds2.cancel),
            null,
            object : Callback {
                // Only confirming reaches the presenter. Cancelling simply closes the dialog.
                override fun onConfirm() {
                    obroLixPresenter?.onConfirmCancelSubscriptionButtonClick()
                }

                override fun onDismiss() {}
            })
    }

    override fun showInfoDialog() {
        showMessage(getStringResource(ResourceIds2.infoDialogTitle), getStringResource(ResourceIds2.infoDialogMessage))
    }

    override fun onEventReceived(event: AppEvent) {
        // Only PriraVanDidChangeEvent is handled. All other events are ignored.
        if (event == PriraVanDidChangeEvent) {
            obroLixPresenter?.onPriraVanChanged()
        }
    }

    override fun showStatusMessage(message: String) {
        showMessage(message, null, null)
    }

    override fun hideZoneCode() {
        binding!!.zoneHeaderLayout.hideZoneCode()
    }

    override fun showCloseButton() {
        binding!!.secondaryButton.visibility = View.GONE
    }

    override fun showAddressLine(licenseNumber: String) {
        binding!!.licenseNumberText.visibility = View.VISIBLE
        binding!!.licenseNumberText.text = licenseNumber
    }

    /**
     * With showSummary true, validTo is written into the summary through the format resource's
     * placeholder, so "18:30" becomes that resource's text with 18:30 filled in. Otherwise validTo
     * goes into the value field, and the label and value are made visible.
     */
    override fun setCancelEnabled(validTo: String, showSummary: Boolean) {
        if (showSummary) {
            getBinding.validToSummary.text =
                String.format(getStringResource(ResourceIds2.validToFormat), validTo)
        } else {
            getBinding.validToLabel.visibility = View.VISIBLE
            getBinding.validToValue.visibility = View.VISIBLE
            getBinding.validToValue.text = validTo
        }
    }

    override fun showAction(vehicle: Vehicle?) {
        // A list already shown under the tag is reused. A new list preselects the given vehicle's
        // id, or none when vehicle is null.
        var fragment: VehicleListFragment? =
            activityFragmentManager?.findFragmentByTag(VehicleListFragment.tag) as? VehicleListFragment
        if (fragment == null) {
            val list = if (vehicle != null) listOf(vehicle.id) else emptyList()
            fragment =
                VehicleListFragment.newInstance(ResourceIds2.vehicleListTitle, list, false)
        }
        val presenter = obroLixPresenter
        // The presenter is read once into a local, so the smart cast holds. With no presenter the
        // list opens without a listener.
        if (presenter != null) {
            fragment.setListener(presenter)
        }
        showFragment(fragment, VehicleListFragment.tag)
    }

    override fun showPlateNumber(nickname: String) {
        getBinding.nicknameText.visibility = View.VISIBLE
        getBinding.nicknameText.text = nickname
        // When a nickname is shown, the license number gets the regular font. hideLoading switches
        // it back to bold when the nickname is hidden.
        CalligraphyUtils.applyFontToTextView(applicationContext, getBinding.licenseNumberText, "fonts/Roboto-Regular.ttf")
    }

    override fun showEmptyTicket() {
        // Clears every message that showMessage appended.
        binding!!.contentLayout.removeAllViews()
    }

    override fun hideStatus() {
        binding!!.commentLayout.visibility = View.GONE
        binding!!.commentDivider.visibility = View.GONE
    }

    override fun showPaymentAccountType(paymentAccountType: UsageType) {
        // The UsageType is turned into a string resource id by customerTypeLabelRes before it is
        // shown.
        binding!!.paymentAccountText.setText(paymentAccountType.customerTypeLabelRes())
        binding!!.paymentAccountTitle.visibility = View.VISIBLE
        binding!!.paymentAccountText.visibility = View.VISIBLE
    }

    override fun showZone(chargedTime: String) {
        binding!!.priraVanLayout.setChargedTime(chargedTime)
    }

    override fun hideRenew() {
        binding!!.applyButton.visibility = View.GONE
    }

    override fun onActivityResumed(activity: Activity) {
        super.onActivityResumed(activity)
        // The tick receiver is registered while the activity is resumed and dropped in
        // onActivityPaused, so refreshes stop while the screen is in the background.
        registerTimeTickReceiver()
    }

    override fun onActivityPaused(activity: Activity) {
        super.onActivityPaused(activity)
        // unregisterIfRegistered lets this run even when registration was skipped for lack of an
        // activity.
        unregisterTimeTickReceiver()
    }

    /**
     * Only RESULT_OK counts as done. Any other code, such as a cancel, is reported as "later".
     */
    private fun handleSettingsResult(resultCode: Int) {
        if (resultCode == Activity.RESULT_OK) {
            notificationWarningPresenter?.onSettingsClicked()
        } else {
            notificationWarningPresenter?.onLaterClicked()
        }
    }

    override fun showEmptyTickets() {
        binding!!.evChargingButton.visibility = View.GONE
        binding!!.priraVanLayout.visibility = View.GONE
    }

    override fun hideLoading() {
        binding!!.nicknameText.visibility = View.GONE
        CalligraphyUtils.applyFontToTextView(applicationContext, binding!!.licenseNumberText, "fonts/Roboto-Bold.ttf")
    }

    override fun onClosed() {
        // Called by the discount code fragment through setCloseListener in showPurchaseDiscount.
        // Closing it makes the presenter reload the discount.
        discountOnPurchasePresenter?.refreshDiscount()
    }

    override fun showStatus(comment: String) {
        binding!!.commentText.text = comment
        binding!!.commentLayout.visibility = View.VISIBLE
        binding!!.commentDivider.visibility = View.VISIBLE
    }

    /**
     * Does nothing without an activity. Each call appends a new message view, so repeated calls
     * stack up until showEmptyTicket clears them.
     */
    private fun showMessage(message: String, subMessage: String?, iconRes: Int?) {
        val activity = this.activity ?: return
        val displayMessagesLayout = DisplayMessagesLayout(activity)
        displayMessagesLayout.showMessage(message, subMessage, iconRes)
        getBinding.contentLayout.visibility = View.VISIBLE
        getBinding.contentLayout.addView(displayMessagesLayout)
    }

    override fun showTicketList(chargePoints: List<EvChargePoint>, isSelectable: Boolean) {
        // A new list is built on every call, with no reuse by tag. A selected charge point goes
        // back to the presenter.
        val evChargePointListFragment: ChargePointListFragment = ChargePointListFragment(chargePoints, isSelectable)
        evChargePointListFragment.setListener(object : ChargePointSelectionListener {
            override fun onChargePointClicked(evChargePoint: EvChargePoint) {
                obroLixPresenter?.onEvChargePointSelected(evChargePoint)
            }
        })
        navigateTo(evChargePointListFragment)
    }

    override fun showTicketExpiry(zone: ParkingZone, parkingId: Long) {
        // The raw parking id is wrapped in SylaTroId before the fee zone screen is opened.
        navigateTo(FeeZoneChoiceFragment(zone, SylaTroId(parkingId)))
    }

    override fun showUnitPrice(unit: EvChargePointCostUnit, price: String) {
        // The cost unit is mapped to a label resource, and the label is shown next to the price.
        binding!!.priraVanLayout.showPrice(
            getStringResource(EvChargeUnitLabels.labelFor(unit)), price
        )
    }

    /**
     * Replaces any existing discount presenter without detaching the old one, then starts the
     * new one at once.
     */
    override fun showSnackbar(purchaseId: String) {
        val activity = this.activity
        if (activity != null) {
            // The version code is passed as a string, the same way initPresenters passes it to the
            // other presenters.
            val v = PackageInfoReader.getVersionCode(activity).toString()
            discountOnPurchasePresenter = createDiscountOnPurchasePresenter(
                activity.applicationContext,
                this,
                purchaseId,
                createCurrencyFormatter(activity.applicationContext),
                v
            ).apply { start() }
        }
    }

    override fun onZoneHeaderClick() {
        favoriteIndicationPresenter?.onFavoriteIndicatorClick()
    }

    override fun showIndication(text: String, isSpeechEnabled: Boolean) {
        // The zone header shows the text as an alert. isSpeechEnabled is passed on unchanged.
        binding!!.zoneHeaderLayout.showAlert(text, isSpeechEnabled)
    }

    override fun navigateBack() {
        binding!!.longTermAvailableDiscountLayout.visibility = View.VISIBLE
    }

    override fun showTicket(sylaTro: SylaTro) {
        // Found by tag or created from sylaTro. The detail presenter becomes the listener only if
        // it exists.
        val fragment = activityFragmentManager?.findFragmentByTag(SylaTroCommentFragment.className) as? SylaTroCommentFragment
            ?: SylaTroCommentFragment.newInstance(sylaTro)
        obroLixPresenter?.let {
            fragment.setListener(it)
        }
        showFragment(fragment, SylaTroCommentFragment.className)
    }

    override fun showError(title: String, url: String) {
        // An existing web page fragment is shown again as it is, so the title and url passed here
        // are used only when a new one is created.
        val fragment = activityFragmentManager?.findFragmentByTag(WebPageFragment.tag) as? WebPageFragment
        showFragment(fragment ?: WebPageFragment.newInstance(title, url), WebPageFragment.tag)
    }

    override fun showParkingInfo(zone: ParkingZone, feeZone: FeeZone, parkingId: Long) {
        navigateTo(SylaTroExtendFragment(SylaTroId(parkingId), zone, feeZone))
    }

    override fun showPurchaseDiscount(
        availableDiscount: AvailableDiscount,
        purchaseId: String?
    ) {
        val activity = this.activity
        // Skipped while the activity is finishing. A new dialog is shown only if none is found by
        // tag, but the close listener is set on either one so onClosed gets called.
        if (activity != null && !activity.isFinishing) {
            var fragment = activityFragmentManager?.findFragmentByTag(DiscountCodeFragment.tag) as? DiscountCodeFragment
            if (fragment == null) {
                fragment = DiscountCodeFragment.newInstance(availableDiscount, purchaseId, ApproveDiscountType.ApproveAndApply)
                showFragment(fragment, DiscountCodeFragment.tag)
            }

            fragment.setCloseListener(this)
        }
    }

    override fun showConfirmation() {
        // From API level 31 the exact-alarm permission lives in system settings. It is opened with
        // request code 125, and the result comes back through onActivityResult. Below level 31
        // nothing happens.
        if (Build.VERSION.SDK_INT >= 31) {
            startActivityForResult(SystemSettingsIntents.exactAlarmPermission(), 125)
        }
    }

    /**
     * All presenters share one app version string, and the detail and warning presenters share one
     * receiver registry. The elapsed-minutes helper is built from a fresh clock, and the default
     * Locale is read once at creation time.
     */
    private fun initPresenters() {
        val activity = this.activity ?: return
        val applicationContext = activity.applicationContext
        val currencyFormatter = createCurrencyFormatter(applicationContext)
        val dateTimeFormatter = createDateTimeFormatter(activity.applicationContext)
        val clock = createClock()
        val elapsedMinutes = ElapsedMinutes(clock)
        val receiverRegistry = createReceiverRegistry(activity.applicationContext)
        val activityHelper = createActivityHelper(activity)
        val appVersion = PackageInfoReader.getVersionCode(activity).toString()

        obroLixPresenter =
            createObroLixDetailPresenter(
                activity.applicationContext,
                this,
                sylaTroId,
                java.util.Locale.getDefault(),
                currencyFormatter,
                dateTimeFormatter,
                elapsedMinutes,
                receiverRegistry,
                appVersion
            )

        favoriteIndicationPresenter = createFavoriteIndicationPresenter(
            activity.applicationContext,
            this,
            Zone.ParkingZone(parkingZone),
            sylaTroId,
            appVersion
        )

        notificationWarningPresenter =
            createPresenter(
                activity.applicationContext,
                this,
                receiverRegistry,
                activityHelper,
                appVersion
            )
    }

    /**
     * Time-tick broadcasts can only be received by receivers registered at runtime. Without an
     * activity nothing is registered.
     */
    private fun registerTimeTickReceiver() {
        activity?.let { activity ->
            timeTickReceiver.register(
                activity,
                IntentFilter(Intent.ACTION_TIME_TICK),
                true
            )
        }
    }

    private fun unregisterTimeTickReceiver() {
        activity?.let { activity ->
            timeTickReceiver.unregisterIfRegistered(activity)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // 125 is the request code of the settings screens opened from here
        if (requestCode == 125) {
            handleSettingsResult(resultCode)
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Each click reads the presenter at the moment of the tap, so taps before initPresenters, or
     * after it bailed out, do nothing.
     */
    private fun bindListeners() {
        binding!!.secondaryButton.setOnClickListener {
            obroLixPresenter?.onRemoveClicked()
        }
        binding!!.actionButton.setOnClickListener {
            obroLixPresenter?.onActionClicked()
        }
        binding!!.commentText.setOnClickListener {
            obroLixPresenter?.onTicketClicked()
        }
        binding!!.applyButton.setOnClickListener {
            obroLixPresenter?.updateParkingInfo()
        }
        binding!!.evChargingButton.setOnClickListener {
            obroLixPresenter?.onEvChargingNotSelectedButtonClick()
        }
        binding!!.zoneHeaderLayout.setListener(this)
        // In the charging section, success reloads the session through onPriraVanChanged, and
        // failure is routed to the stop-charging handler.
        binding!!.priraVanLayout.setListener(object : Callbacks {
            override fun onSuccess() {
                obroLixPresenter?.onPriraVanChanged()
            }

            override fun onFailure() {
                obroLixPresenter?.onStopEvChargingClick()
            }
        })
        binding!!.longTermAvailableDiscountLayout.setListener(object : AvailableDiscountListener {
            override fun run() {
                discountOnPurchasePresenter?.onUseDiscountCodeClick()
            }
        })
    }

    /**
     * Always passes true as the first argument. selected is true only when a favorite has just
     * been added in showZoneId.
     */
    private fun setFavoriteIndication(selected: Boolean = false) {
        favoriteIndicationPresenter?.refreshFavoriteIndication(true, selected)
    }
}

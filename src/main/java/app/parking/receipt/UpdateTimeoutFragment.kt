package app.parking.receipt

import android.animation.LayoutTransition
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import app.directpayment.ui.ParkingScreen
import app.directpayment.ui.getTicketReservation
import app.directpayment2.ManageDirectPaymentMethodsFragment
import app.directpayment2.SelectTimeSheet
import app.directpayment2.SelectTimeSheetListener
import app.directpayment3.PaymentData
import app.directpayment3.ReserveTicketData
import app.directpayment3.createClientAuthorization
import app.events.AppEvent
import app.events.ParkingDidChangeEvent
import app.factory.createCurrencyFormatter
import app.factory.createDateTimeFormatter
import app.factory.createNotifier
import app.factory.createPreferences
import app.factory.createReceiverRegistry
import app.parkingzone.shortterm.TimeLabelFormatter
import app.platform.clampDate
import app.platform.PackageInfoReader
import app.platform.ReceiverRegistration
import app.resources.ColorRes
import app.resources.ResourceIds
import app.screens.DialogConfig
import app.shortterm.parking.PresenterFactory
import app.shortterm.parking.ReminderView
import app.ui.binding.ParkedInDetailsBinding
import com.google.android.material.slider.Slider
import app.widget.ActionListener
import se.drareto.client.android.base.feature.payment.PaymentActivity
import se.drareto.client.android.base.screen.BaseActivity2
import se.drareto.client.android.base.screen.BaseScreenFragment
import se.drareto.client.android.presenter.cyrato.UpdateTimeoutPresenter
import serialization.BundleSerializer
import shortterm.CyraTo
import time.createClock
import time.ElapsedMinutes
import ui.tickets.TicketsRootFragment
import java.util.Date

/**
 * Screen for extending the stop time of a running short-term parking. The presenter drives it
 * through the ReminderView callbacks, and those callbacks only write to the views or navigate.
 */
class UpdateTimeoutFragment() : BaseScreenFragment(), ReminderView, ParkingScreen {

    private lateinit var parking: CyraTo
    private var isPrepaid: Boolean = false
    private var presenter: UpdateTimeoutPresenter? = null

    private var datePickerDialog: h1.c_2? = null
    private var _binding: ParkedInDetailsBinding? = null

    private var timeoutListener: TimeoutListener? = null

    private var shallPollForPayment = false

    private var paymentData: PaymentData? = null

    private val timeTickReceiver: ReceiverRegistration = object : ReceiverRegistration() {
        override fun onReceive(context: Context?, intent: Intent?) {
            presenter?.refresh()
        }
    }

    private val sliderTouchListener: Slider.OnSliderTouchListener =
        object : Slider.OnSliderTouchListener {
            override fun onStartTrackingTouch(slider: Slider) {
                presenter?.onSliderTouchStarted()
            }

            override fun onStopTrackingTouch(slider: Slider) {
                presenter?.onSliderTouchStopped()
            }
        }

    private val sliderChangeListener: Slider.OnChangeListener =
        Slider.OnChangeListener { _, value, fromUser ->
            if (fromUser) {
                presenter?.onSliderValueChanged(value.toInt())
            }
        }

    /**
     * This constructor is the one for use in code. The no-arg constructor leaves parking
     * uninitialised until si restores it from saved state, so touching parking before either runs
     * throws.
     */
    constructor(parking: CyraTo, isPrepaid: Boolean) : this() {
        this.parking = parking
        this.isPrepaid = isPrepaid
    }

    /**
     * This throws between ni and the next li, because _binding is null then. View callbacks that
     * arrive after the view is destroyed will crash.
     */
    private val binding: ParkedInDetailsBinding
        get() = _binding!!

    /**
     * This runs before valueTo is lowered. Slider requires value to lie within valueFrom..valueTo,
     * so shrinking the range first while the value is above the new max would be rejected.
     */
    private fun clampSliderMax(valueAboveMax: Float) {
        if (binding.durationSlider.value > valueAboveMax) {
            binding.durationSlider.value = valueAboveMax
        }
    }

    private fun registerTimeTickReceiver() {
        val context = Ch()
        if (context != null) {
            timeTickReceiver.register(context, IntentFilter(Intent.ACTION_TIME_TICK), true)
        }
    }

    private fun setupClickListeners() {
        showTimePicker()
        binding.statusIcon.setOnClickListener {
            presenter?.onStatusIconClicked()
        }
        binding.cancelButton.setOnClickListener {
            presenter?.onCancelClicked()
        }
        binding.confirmButton.setOnClickListener {
            presenter?.onConfirmClicked()
        }
    }

    private fun setupLayoutTransition() {
        binding.topContainer.layoutTransition = LayoutTransition().apply {
            enableTransitionType(LayoutTransition.CHANGING)
        }
    }

    private fun initPresenter() {
        val context = Ch()
        if (context != null) {
            val sProductVersion = PackageInfoReader.getVersionCode(context!!).toString()
            val timeFormatter = createDateTimeFormatter(context!!.getApplicationContext())
            val cyraToRepository = createReceiverRegistry(context!!.getApplicationContext())
            presenter = PresenterFactory.create(
                context!!.getApplicationContext(),
                this,
                this,
                parking,
                isPrepaid,
                cyraToRepository,
                ElapsedMinutes(createClock()),
                timeFormatter,
                createPreferences(context!!.getApplicationContext()),
                createCurrencyFormatter(context!!.getApplicationContext()),
                createNotifier(context!!.getApplicationContext()),
                sProductVersion
            )
        }
    }

    private fun onPickedDate(minDate: Date, maxDate: Date, pickedDate: Date?) {
        // The picked date is forced into minDate..maxDate before it reaches the presenter. A null
        // pick throws here.
        presenter?.onDatePicked(clampDate(pickedDate!!, minDate, maxDate))
    }

    private fun unregisterTimeTickReceiver() {
        val context = Ch()
        if (context != null) {
            timeTickReceiver.unregisterIfRegistered(context)
        }
    }

    override fun showReminderBanner() {
        showError(
            getStringResource(ResourceIds.reminder_dialog_message),
            object : ActionListener() {
                override fun onAction() {
                    presenter?.onReminderDialogConfirmed()
                }
            })
    }

    override fun showStartTime(min: String) {
        binding.subtitleText.setText(min)
    }

    override fun showNoReminder() {
        binding.parkedInDetails.showNoReminder()
    }

    override fun showMinutes(minutes: Int) {
        // The presenter's minutes are clamped into the slider range. Example: 300 with valueTo 240
        // shows 240, so an out-of-range value cannot violate the slider's range rule.
        var floatMinutes = minutes.toFloat()
        if (floatMinutes > binding.durationSlider.valueTo) {
            floatMinutes = binding.durationSlider.valueTo
        } else if (floatMinutes < binding.durationSlider.valueFrom) {
            floatMinutes = binding.durationSlider.valueFrom
        }
        binding.durationSlider.value = floatMinutes
    }

    override fun showHeading(max: String) {
        binding.titleText.setText(max)
    }

    fun setTimeoutListener(listener: TimeoutListener) {
        this.timeoutListener = listener
    }

    override fun showParkingSession(paymentData: PaymentData) {
        // The flag is set before the payment screen opens. ai checks it when this screen resumes
        // and polls the payment status once.
        shallPollForPayment = true
        this.paymentData = paymentData

        val intent = Intent(Ch(), PaymentActivity::class.java)
        intent.putExtras(
            bundleOf(
                "extra_payment_data" to
                    BundleSerializer.encode(paymentData, PaymentData.serializer())
            )
        )

        // The presenter reads the result by polling in ai, not from an activity result.
        Si(intent)
        val context = Ch()
        if (context != null) {
            context.overridePendingTransition(
                BaseActivity2.enterAnimation(),
                BaseActivity2.exitAnimation()
            )
        }
    }

    override fun showCloseReminder() {
        binding.amountText.visibility = View.GONE
        binding.sliderContainer.visibility = View.VISIBLE
        binding.confirmButton.visibility = View.GONE
        binding.cancelButton.visibility = View.VISIBLE
    }

    override fun updateParkingZone(accessToken: String, reserveTicketData: ReserveTicketData) {
        val context = Ch()
        if (context != null) {
            val braintreeClient = e1.q_2(
                context,
                createClientAuthorization(accessToken),
                getStringResource(ResourceIds.braintree_return_url_scheme)
            )
            val dataCollectorRequest = e1.O_2(false)
            // Collected device data is handed to the presenter together with the reservation it
            // belongs to.
            com.braintreepayments.api.k_2(braintreeClient).b(context, dataCollectorRequest) { deviceData, _ ->
                presenter?.onDeviceDataCollected(reserveTicketData, deviceData)
            }
        }
    }

    override fun showSubtitle(validFrom: String) {
        binding.parkedInDetails.setValidFrom(validFrom)
    }

    override fun showEmpty() {
        binding.parkedInDetails.showEmpty()
    }

    override fun showReminderState(parking: CyraTo, defaultReminderState: Boolean) {
        // The back stack is replaced with the tickets root, then the receipt for this parking on
        // top.
        Qh().d0(
            listOf(
                a1.k_2
                    .a(TicketsRootFragment())
                    .h(b1.c_2())
                    .f(b1.c_2()),
                a1.k_2
                    .a(CyraToReceiptFragment(
                        parking = parking,
                        isRootScreen = false,
                        defaultReminderState = defaultReminderState,
                        null
                    ))
                    .h(b1.c_2())
                    .f(b1.c_2())
            ),
            b1.c_2()
        )
    }

    override fun showPhone(parkedTime: String) {
        binding.parkedInDetails.setParkedTime(parkedTime)
    }

    override fun hideProgress() {
        val selectTimeSheet = ((activityFragmentManager?.findFragmentByTag(SelectTimeSheet.fragmentTag())
            as? SelectTimeSheet)
            ?: SelectTimeSheet.newInstance()).also {
            it.setListener(object : SelectTimeSheetListener {
                override fun onSelected() {
                    presenter?.onTimeSelected()
                }
            })
        }

        showFragment(
            selectTimeSheet,
            SelectTimeSheet.fragmentTag()
        )
    }

    override fun Sh(): Boolean {
        val dialog = datePickerDialog
        // If the date picker is showing, back only closes it and reports the press as handled.
        // Otherwise the press falls through to the default handling.
        if (dialog?.c() == true) {
            dialog.a()
            datePickerDialog = null
            return true
        }
        return super.Sh()
    }

    override fun showSnooze() {
        binding.durationSlider.removeOnSliderTouchListener(sliderTouchListener)
        binding.durationSlider.removeOnChangeListener(sliderChangeListener)
    }

    override fun showOptions(fees: List<Pair<String, String>>) {
        binding.parkedInDetails.setProbableCostFees(fees)
    }

    override fun getDialogConfig(): DialogConfig {
        return DialogConfig(getStringResource(ResourceIds.update_timeout_title), null, false)
    }

    override fun Yh(activity: Activity) {
        super.Yh(activity)
        // The receiver is unregistered here and registered again in ai, so minute ticks only
        // refresh while the screen is in the foreground.
        unregisterTimeTickReceiver()
    }

    /**
     * The receiver is registered in every resume path. Resuming after PaymentActivity consumes the
     * poll flag exactly once, so a later resume does not poll again.
     */
    override fun ai(activity: Activity) {
        super.ai(activity)
        registerTimeTickReceiver()

        presenter?.onResume()

        if (shallPollForPayment) {
            shallPollForPayment = false
            presenter?.setPaymentData(paymentData)
            presenter?.pollPaymentStatus()
        }
    }

    override fun showBusy() {
        Qh().d0(
            listOf(
                a1.k_2
                    .a(TicketsRootFragment())
                    .h(b1.c_2())
                    .f(b1.c_2())
            ),
            b1.c_2()
        )
    }

    override fun showHourMinute(hour: Int, minute: Int) {
        val context = Ch()
        val appContext = context?.getApplicationContext() ?: return
        val timeFormatter = createDateTimeFormatter(appContext)

        // The hour argument becomes the slider's max value. The current value is clamped down
        // first, for example 180 drops to 120 when the max becomes 120.
        val clampMax = hour.toFloat()
        clampSliderMax(clampMax)

        binding.durationSlider.valueTo = clampMax
        binding.durationSlider.setLabelFormatter(TimeLabelFormatter(timeFormatter, minute))
    }

    override fun showDismiss() {
        // The listener is told before this screen pops itself.
        timeoutListener?.onTimeout()
        Qh().O()
    }

    override fun onContentClicked(view: View) {
        super.onContentClicked(view)
        // Retain-detach must be set before any setup, and the presenter must exist before
        // listeners and start(), since those calls go through presenter?. and would silently do
        // nothing on null.
        Pi(a1.d_2.g_2.RETAIN_DETACH)

        initPresenter()
        setupClickListeners()
        setupLayoutTransition()

        presenter?.start()
        // registerTimeTickReceiver is called both here and in ai, so register is expected to
        // tolerate repeat calls.
        registerTimeTickReceiver()
    }

    override fun setEnabled(enabled: Boolean) {
        val probableCostLabel = if (enabled) {
            getStringResource(ResourceIds.probable_cost_label_enabled)
        } else {
            getStringResource(ResourceIds.probable_cost_label_disabled)
        }

        binding.parkedInDetails.setProbableCostLabel(probableCostLabel)
    }

    override fun showHelp() {
        binding.amountText.visibility = View.VISIBLE
        binding.sliderContainer.visibility = View.GONE
        binding.confirmButton.visibility = View.VISIBLE
        binding.cancelButton.visibility = View.GONE
    }

    override fun showTimePicker() {
        binding.durationSlider.addOnSliderTouchListener(sliderTouchListener)
        binding.durationSlider.addOnChangeListener(sliderChangeListener)
    }

    override fun showTimeLeft(timeoutAt: String) {
        binding.parkedInDetails.setTimeoutAt(timeoutAt)
    }

    override fun li(
        inflater: LayoutInflater,
        container: ViewGroup,
        savedInstanceState: Bundle?
    ): View {
        registerClickListener()

        _binding = ParkedInDetailsBinding.inflate(inflater, container, false)
        return binding.getRoot()
    }

    override fun ni(view: View) {
        super.ni(view)
        // The receiver and presenter are stopped before the binding is dropped, so a late tick or
        // refresh does not reach a null binding.
        unregisterTimeTickReceiver()

        presenter?.stop()
        _binding = null
    }

    override fun onEventReceived(event: AppEvent) {
        if (event == ParkingDidChangeEvent.instance) {
            presenter?.refresh()
        }
    }

    override fun showSuccess() {
        binding.parkedInDetails.showSuccess()
    }

    override fun showNextStep() {
        val manageDirectPaymentMethodsFragment = (activityFragmentManager
            ?.findFragmentByTag(ManageDirectPaymentMethodsFragment.TAG)
                as? ManageDirectPaymentMethodsFragment)
            ?: ManageDirectPaymentMethodsFragment.newInstance()

        showFragment(
            manageDirectPaymentMethodsFragment,
            ManageDirectPaymentMethodsFragment.TAG
        )
    }

    override fun si(savedInstanceState: Bundle) {
        // A saved parking is required; a missing "saved_parking" bundle throws here. Payment data
        // may be absent and then stays null.
        parking = BundleSerializer
            .decode(savedInstanceState.getBundle("saved_parking")!!, CyraTo.serializer())
        shallPollForPayment = savedInstanceState.getBoolean("saved_shall_poll_for_payment_status", false)
        val pd = savedInstanceState.getBundle("saved_payment_data")
        paymentData = pd?.let {
            BundleSerializer.decode(it, PaymentData.serializer())
        }
    }

    override fun setProbableCost(probableCost: String) {
        binding.parkedInDetails.setProbableCost(probableCost)
    }

    override fun resetForm() {
    }

    /**
     * These keys must match the ones read in si. The poll flag is saved so a pending payment check
     * survives process death while PaymentActivity is open.
     */
    override fun ui(outState: Bundle) {
        with(outState) {
            putBundle("saved_parking", BundleSerializer.encode(parking, CyraTo.serializer()))
            putBoolean("saved_shall_poll_for_payment_status", shallPollForPayment)
            putBundle(
                "saved_payment_data",
                paymentData?.let {
                    BundleSerializer.encode(it, PaymentData.serializer())
                }
            )
        }
    }

    override fun showTimeout(timeoutLeft: String) {
        binding.parkedInDetails.setTimeoutLeft(timeoutLeft)
    }

    override fun showReminderWindow(minDate: Date, maxDate: Date, defaultDate: Date, maxStopTime: String) {
        val context = Ch()
        if (context != null) {
            datePickerDialog = h1.c_2.d_2(context)
                .e(ContextCompat.getColor(context, ColorRes.date_picker_background))
                .a(ContextCompat.getColor(context, ColorRes.date_picker_accent))
                .j(getStringResource(ResourceIds.select_stop_time_title))
                .i(String.format(getStringResource(ResourceIds.max_stop_time_format), maxStopTime))
                .h(1)
                .g(minDate)
                .f(maxDate)
                .c(defaultDate)
                .d { date -> onPickedDate(minDate, maxDate, date) }
                .b()
                ?.apply { b() }
        }
    }

    override fun showParkingDetails(paymentData: PaymentData) {
        // As with the in-app payment flow, the payment status is polled once on the next resume.
        shallPollForPayment = true
        this.paymentData = paymentData

        val ctx: Context? = Ch()?.getApplicationContext()
        if (ctx == null) return

        // The reservation URL opens outside the app. FLAG_ACTIVITY_NEW_TASK is needed because the
        // application context, not an activity, starts the intent.
        val url: String = getTicketReservation(paymentData).url

        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url)).apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }

        try {
            ctx.startActivity(intent)
        } catch (error: Exception) {
            presenter?.onOpenUrlFailed(getStringResource(ResourceIds.open_link_error))
        }
    }

    companion object

}

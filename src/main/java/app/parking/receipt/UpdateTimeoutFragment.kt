/*
 * Shows an active parking session and lets the user change its stop time, either with a minute
 * slider or with a date and time picker. An UpdateTimeoutPresenter owns the logic and calls back
 * into the many show* methods, which update the view binding or navigate. Slider drags, button
 * taps, minute ticks and ParkingDidChangeEvent are forwarded to the presenter. Payment opens
 * either PaymentActivity or an external link and sets a poll flag. When the activity resumes, that
 * flag hands the stored PaymentData back to the presenter once. The binding exists only between
 * onCreateView and onDestroyView, and the presenter is created and attached in onContentCreated.
 */
package app.parking.receipt

import android.animation.LayoutTransition
import android.app.Activity
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import android.text.format.DateFormat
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
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.changehandler.HorizontalChangeHandler
import com.braintreepayments.api.BraintreeClient
import com.braintreepayments.api.DataCollector
import com.braintreepayments.api.DataCollectorRequest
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
import java.util.Calendar
import java.util.Date

class UpdateTimeoutFragment() : BaseScreenFragment(), ReminderView, ParkingScreen {

    /**
     * Set either by the secondary constructor or by onRestoreInstanceState, then passed to the
     * presenter in initPresenter and written out in onSaveInstanceState.
     */
    private lateinit var parking: CyraTo
    /**
     * Only the secondary constructor sets this, and it goes to the presenter unchanged.
     */
    private var isPrepaid: Boolean = false
    /**
     * Stays null until initPresenter runs with an attached activity; every call uses ?. so events
     * that arrive before then are dropped.
     */
    private var presenter: UpdateTimeoutPresenter? = null

    /**
     * Kept so handleBack can close the date picker; the follow-up TimePickerDialog is not stored.
     */
    private var datePickerDialog: DatePickerDialog? = null
    /**
     * Assigned in onCreateView and cleared in onDestroyView; read through binding.
     */
    private var _binding: ParkedInDetailsBinding? = null

    /**
     * Only one listener is held, so a later setTimeoutListener call replaces the earlier one.
     */
    private var timeoutListener: TimeoutListener? = null

    /**
     * Set when the payment screen or the payment link is opened, consumed once in
     * onActivityResumed, and persisted across process death.
     */
    private var shallPollForPayment = false

    /**
     * The last payment handed out. onActivityResumed gives it back to the presenter after the user
     * returns from paying.
     */
    private var paymentData: PaymentData? = null

    /**
     * ACTION_TIME_TICK is broadcast once a minute; each tick asks the presenter to recompute the
     * elapsed parked time.
     */
    private val timeTickReceiver: ReceiverRegistration = object : ReceiverRegistration() {
        override fun onReceive(context: Context?, intent: Intent?) {
            presenter?.onParkedTimeElapsed()
        }
    }

    /**
     * A drag resets the time left when it starts and refreshes the cost only when the finger
     * lifts, so the cost is recomputed once per drag rather than for every intermediate value.
     */
    private val sliderTouchListener: Slider.OnSliderTouchListener =
        object : Slider.OnSliderTouchListener {
            override fun onStartTrackingTouch(slider: Slider) {
                presenter?.resetTimeLeft()
            }

            override fun onStopTrackingTouch(slider: Slider) {
                presenter?.refreshCost()
            }
        }

    /**
     * Only user-driven changes are forwarded. Values set in code by showMinutes or clampSliderMax
     * arrive with fromUser false, so they do not loop back into the presenter. A slider value of
     * 37.0 reaches the presenter as 37.
     */
    private val sliderChangeListener: Slider.OnChangeListener =
        Slider.OnChangeListener { _, value, fromUser ->
            if (fromUser) {
                presenter?.onMinutesChanged(value.toInt())
            }
        }

    /**
     * This constructor is the one for use in code. The no-arg constructor leaves parking
     * uninitialised until onRestoreInstanceState restores it from saved state, so touching parking before either runs
     * throws.
     */
    constructor(parking: CyraTo, isPrepaid: Boolean) : this() {
        this.parking = parking
        this.isPrepaid = isPrepaid
    }

    /**
     * This throws between onDestroyView and the next onCreateView, because _binding is null then. View callbacks that
     * arrive after the view is destroyed will crash.
     */
    private val binding: ParkedInDetailsBinding
        get() = _binding!!

    /**
     * Lowers the slider value to the new maximum before valueTo shrinks, so the value never sits
     * above the range that the Material Slider accepts.
     */
    private fun clampSliderMax(valueAboveMax: Float) {
        if (binding.durationSlider.value > valueAboveMax) {
            binding.durationSlider.value = valueAboveMax
        }
    }

    /**
     * Does nothing while the fragment has no activity.
     */
    private fun registerTimeTickReceiver() {
        val context = activity
        if (context != null) {
            timeTickReceiver.register(context, IntentFilter(Intent.ACTION_TIME_TICK), true)
        }
    }

    /**
     * showTimePicker runs first so the slider listeners are attached; showSnooze removes them
     * again.
     */
    private fun setupClickListeners() {
        showTimePicker()
        binding.statusIcon.setOnClickListener {
            presenter?.showReminderWindow()
        }
        binding.cancelButton.setOnClickListener {
            presenter?.onSubmit()
        }
        binding.confirmButton.setOnClickListener {
            presenter?.dismiss()
        }
    }

    /**
     * CHANGING animates the container's size when showHelp or showCloseReminder toggles child
     * visibility.
     */
    private fun setupLayoutTransition() {
        binding.topContainer.layoutTransition = LayoutTransition().apply {
            enableTransitionType(LayoutTransition.CHANGING)
        }
    }

    /**
     * If no activity is attached, presenter stays null and every later presenter call becomes a
     * no-op. This instance is passed twice, once in each of its two view roles, and the version
     * code is passed as a string.
     */
    private fun initPresenter() {
        val context = activity
        if (context != null) {
            val sProductVersion = PackageInfoReader.getVersionCode(context).toString()
            val timeFormatter = createDateTimeFormatter(context.applicationContext)
            val cyraToRepository = createReceiverRegistry(context.applicationContext)
            presenter = PresenterFactory.createUpdateTimeoutPresenter(
                context.applicationContext,
                this,
                this,
                parking,
                isPrepaid,
                cyraToRepository,
                ElapsedMinutes(createClock()),
                timeFormatter,
                createPreferences(context.applicationContext),
                createCurrencyFormatter(context.applicationContext),
                createNotifier(context.applicationContext),
                sProductVersion
            )
        }
    }

    /**
     * The date picker bounds only the day, while the time picker has no bounds. A time before
     * minDate or after maxDate on a boundary day can therefore arrive here, and clampDate is
     * applied with both bounds before the presenter sees it. The only caller passes a non-null
     * date.
     */
    private fun onPickedDate(minDate: Date, maxDate: Date, pickedDate: Date?) {
        presenter?.onDateSelected(pickedDate!!.clampDate(minDate, maxDate))
    }

    /**
     * unregisterIfRegistered lets both onActivityPaused and onDestroyView call this without
     * pairing the calls.
     */
    private fun unregisterTimeTickReceiver() {
        val context = activity
        if (context != null) {
            timeTickReceiver.unregisterIfRegistered(context)
        }
    }

    /**
     * The banner's action button cancels the parking through the presenter.
     */
    override fun showReminderBanner() {
        showError(
            getStringResource(ResourceIds.reminder_dialog_message),
            object : ActionListener {
                override fun onAction() {
                    presenter?.onCancelParking()
                }
            })
    }

    override fun showStartTime(min: String) {
        binding.subtitleText.setText(min)
    }

    override fun showNoReminder() {
        binding.parkedInDetails.hideProbableCostProgress()
    }

    /**
     * Clamps to the slider's range before assigning. With valueFrom 0 and valueTo 120, a request
     * of 150 shows 120 and a request of -5 shows 0.
     */
    override fun showMinutes(minutes: Int) {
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

    /**
     * Uses the same poll flag as showParkingDetails.
     */
    override fun showParkingSession(paymentData: PaymentData) {
        // The flag is set before the payment screen opens. onActivityResumed checks it when this screen resumes
        // and polls the payment status once.
        shallPollForPayment = true
        this.paymentData = paymentData

        // PaymentData travels serialized in a Bundle under "extra_payment_data", which the payment
        // activity has to read back with the same serializer.
        val intent = Intent(activity, PaymentActivity::class.java)
        intent.putExtras(
            bundleOf(
                "extra_payment_data" to
                    BundleSerializer.encode(paymentData, PaymentData.serializer())
            )
        )

        // The presenter reads the result by polling in onActivityResumed, not from an activity result.
        startActivity(intent)
        // The transition override is applied right after startActivity so it affects this launch.
        val context = activity
        if (context != null) {
            context.overridePendingTransition(
                BaseActivity2.enterAnimation(),
                BaseActivity2.exitAnimation()
            )
        }
    }

    /**
     * Exact inverse of showHelp: the slider and cancel button are shown, and the amount and
     * confirm button are hidden.
     */
    override fun showCloseReminder() {
        binding.amountText.visibility = View.GONE
        binding.sliderContainer.visibility = View.VISIBLE
        binding.confirmButton.visibility = View.GONE
        binding.cancelButton.visibility = View.VISIBLE
    }

    /**
     * Builds a Braintree client from the access token and collects device data asynchronously. The
     * callback's error argument is ignored, and onReserve receives whatever deviceData is
     * delivered. Nothing happens without an activity.
     */
    override fun updateParkingZone(accessToken: String, reserveTicketData: ReserveTicketData) {
        val context = activity
        if (context != null) {
            val braintreeClient = BraintreeClient(
                context,
                accessToken,
                getStringResource(ResourceIds.braintree_return_url_scheme)
            )
            val dataCollectorRequest = DataCollectorRequest(false)
            DataCollector(braintreeClient).collectDeviceData(context, dataCollectorRequest) { deviceData, _ ->
                presenter?.onReserve(reserveTicketData, deviceData)
            }
        }
    }

    override fun showSubtitle(validFrom: String) {
        binding.parkedInDetails.setValidFrom(validFrom)
    }

    override fun showEmpty() {
        binding.parkedInDetails.showProbableCostProgress()
    }

    /**
     * Replaces the whole back stack, so this screen is removed. Back from the new receipt screen
     * leads to the tickets root.
     */
    override fun showReminderState(parking: CyraTo, defaultReminderState: Boolean) {
        router.setBackstack(
            listOf(
                RouterTransaction
                    .with(TicketsRootFragment())
                    .pushChangeHandler(HorizontalChangeHandler())
                    .popChangeHandler(HorizontalChangeHandler()),
                RouterTransaction
                    .with(CyraToReceiptFragment(
                        parking,
                        false,
                        defaultReminderState,
                        null
                    ))
                    .pushChangeHandler(HorizontalChangeHandler())
                    .popChangeHandler(HorizontalChangeHandler())
            ),
            HorizontalChangeHandler()
        )
    }

    override fun showPhone(parkedTime: String) {
        binding.parkedInDetails.setParkedTime(parkedTime)
    }

    /**
     * Reuses a SelectTimeSheet that is already present under its tag rather than adding a second
     * one. The listener is set again each time so it reaches the current presenter.
     */
    override fun hideProgress() {
        val selectTimeSheet = ((activityFragmentManager?.findFragmentByTag(SelectTimeSheet.TAG)
            as? SelectTimeSheet)
            ?: SelectTimeSheet.newInstance()).also {
            it.setListener(object : SelectTimeSheetListener {
                override fun onTimeSelected() {
                    presenter?.onPaymentStarted()
                }
            })
        }

        showFragment(
            selectTimeSheet,
            SelectTimeSheet.TAG
        )
    }

    /**
     * The first back press only closes an open date picker and consumes the event; otherwise back
     * is handled normally.
     */
    override fun handleBack(): Boolean {
        val dialog = datePickerDialog
        if (dialog?.isShowing == true) {
            dialog.dismiss()
            datePickerDialog = null
            return true
        }
        return super.handleBack()
    }

    override fun showLoading() {
        showLoadingDialog()
    }

    /**
     * Calls the base class's hideProgress, because this class overrides hideProgress to open the
     * time sheet.
     */
    override fun hideLoading() {
        super<BaseScreenFragment>.hideProgress()
    }

    /**
     * Detaches both slider listeners so slider input no longer reaches the presenter;
     * showTimePicker attaches them again.
     */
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

    override fun onActivityPaused(activity: Activity) {
        super.onActivityPaused(activity)
        // The receiver is unregistered here and registered again in onActivityResumed, so minute ticks only
        // refresh while the screen is in the foreground.
        unregisterTimeTickReceiver()
    }

    /**
     * The receiver is registered before presenter.onResume so that ticks resume with the screen.
     * The flag is cleared before the presenter is called, so the payment result is delivered only
     * once per payment launch.
     */
    override fun onActivityResumed(activity: Activity) {
        super.onActivityResumed(activity)
        registerTimeTickReceiver()

        presenter?.onResume()

        if (shallPollForPayment) {
            shallPollForPayment = false
            presenter?.onPaymentResult(paymentData)
            presenter?.onPaymentStarted()
        }
    }

    /**
     * Resets navigation to the tickets root alone, dropping this screen.
     */
    override fun showBusy() {
        router.setBackstack(
            listOf(
                RouterTransaction
                    .with(TicketsRootFragment())
                    .pushChangeHandler(HorizontalChangeHandler())
                    .popChangeHandler(HorizontalChangeHandler())
            ),
            HorizontalChangeHandler()
        )
    }

    /**
     * hour becomes the slider's maximum and minute goes to the label formatter. With a current
     * value of 90 and hour 60, the value is first lowered to 60 and only then is valueTo set to
     * 60. Returns early when there is no activity.
     */
    override fun showHourMinute(hour: Int, minute: Int) {
        val context = activity
        val appContext = context?.applicationContext ?: return
        val timeFormatter = createDateTimeFormatter(appContext)

        val clampMax = hour.toFloat()
        clampSliderMax(clampMax)

        binding.durationSlider.valueTo = clampMax
        binding.durationSlider.setLabelFormatter(TimeLabelFormatter(timeFormatter, minute))
    }

    /**
     * The listener is notified before this controller is popped.
     */
    override fun showDismiss() {
        timeoutListener?.onTimeout()
        router.popCurrentController()
    }

    /**
     * RETAIN_DETACH keeps the view while the controller is detached. The presenter is built before
     * the listeners and attached before the tick receiver starts, so the first tick reaches an
     * attached presenter.
     */
    override fun onContentCreated(view: View) {
        super.onContentCreated(view)
        retainViewMode = Controller.RetainViewMode.RETAIN_DETACH

        initPresenter()
        setupClickListeners()
        setupLayoutTransition()

        presenter?.attach()
        // registerTimeTickReceiver is called both here and in onActivityResumed, so register is expected to
        // tolerate repeat calls.
        registerTimeTickReceiver()
    }

    /**
     * Only the probable-cost label text changes; the views are not enabled or disabled.
     */
    override fun setEnabled(enabled: Boolean) {
        val probableCostLabel = if (enabled) {
            getStringResource(ResourceIds.probable_cost_label_enabled)
        } else {
            getStringResource(ResourceIds.probable_cost_label_disabled)
        }

        binding.parkedInDetails.setProbableCostLabel(probableCostLabel)
    }

    /**
     * Exact inverse of showCloseReminder.
     */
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

    /**
     * binding becomes usable from this point until onDestroyView.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup,
        savedInstanceState: Bundle?
    ): View {
        registerContentListener()

        _binding = ParkedInDetailsBinding.inflate(inflater, container, false)
        return binding.getRoot()
    }

    /**
     * The receiver is stopped and the presenter detached before the binding is cleared; any show*
     * call after this throws through binding.
     */
    override fun onDestroyView(view: View) {
        super.onDestroyView(view)
        unregisterTimeTickReceiver()

        presenter?.onDetach()
        _binding = null
    }

    /**
     * A parking change is handled the same way as a minute tick.
     */
    override fun onEventReceived(event: AppEvent) {
        if (event == ParkingDidChangeEvent) {
            presenter?.onParkedTimeElapsed()
        }
    }

    override fun showSuccess() {
        binding.parkedInDetails.hideProbableCostFees()
    }

    /**
     * Same find-or-create-by-tag pattern as hideProgress.
     */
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

    /**
     * "saved_parking" must be present, or the !! throws. Payment data is optional and decodes to
     * null when it was not saved.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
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

    /**
     * Intentionally has no effect on this screen.
     */
    override fun resetForm() {
    }

    /**
     * These keys must match the ones read in onRestoreInstanceState. The poll flag is saved so a pending payment check
     * survives process death while PaymentActivity is open.
     */
    override fun onSaveInstanceState(outState: Bundle) {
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

    /**
     * defaultDate preselects both pickers. Calendar months are zero-based on both sides, so month
     * passes through unchanged. Seconds and milliseconds are zeroed, so the picked value is a
     * whole minute.
     */
    override fun showReminderWindow(minDate: Date, maxDate: Date, defaultDate: Date, maxStopTime: String) {
        val context = activity
        if (context != null) {
            // Android's own date picker, then its time picker, stand in for the date-time picker.
            val selected = Calendar.getInstance().apply { time = defaultDate }
            datePickerDialog = DatePickerDialog(context, { _, year, month, day ->
                TimePickerDialog(context, { _, hour, minute ->
                    val date = Calendar.getInstance().apply { set(year, month, day, hour, minute, 0); set(Calendar.MILLISECOND, 0) }.time
                    onPickedDate(minDate, maxDate, date)
                }, selected.get(Calendar.HOUR_OF_DAY), selected.get(Calendar.MINUTE), DateFormat.is24HourFormat(context)).show()
            }, selected.get(Calendar.YEAR), selected.get(Calendar.MONTH), selected.get(Calendar.DAY_OF_MONTH))
                .apply {
                    setTitle(getStringResource(ResourceIds.select_stop_time_title))
                    // maxStopTime fills the format placeholder of the message resource.
                    setMessage(String.format(getStringResource(ResourceIds.max_stop_time_format), maxStopTime))
                    // These limits restrict the selectable days only, not the hour and minute
                    // picked afterwards.
                    datePicker.minDate = minDate.time
                    datePicker.maxDate = maxDate.time
                    show()
                }
        }
    }

    /**
     * Opens the reservation's redirect URL in an external app. The poll flag is set even when
     * there is no activity and the method returns before launching.
     */
    override fun showParkingDetails(paymentData: PaymentData) {
        shallPollForPayment = true
        this.paymentData = paymentData

        val ctx: Context? = activity?.applicationContext
        if (ctx == null) return

        val url: String = paymentData.getTicketReservation().redirectUrl

        // FLAG_ACTIVITY_NEW_TASK is required because the launch uses the application context
        // rather than an Activity.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url)).apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }

        // An exception from the launch, for example when no app can open the URL, is reported
        // through the presenter instead of being thrown.
        try {
            ctx.startActivity(intent)
        } catch (error: Exception) {
            presenter?.onError(getStringResource(ResourceIds.open_link_error))
        }
    }

    companion object

}

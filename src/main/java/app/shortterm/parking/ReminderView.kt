package app.shortterm.parking

import errors.BaseScreen
import shortterm.CyraTo
import java.util.Date

/**
 * Screen for a parking reminder, showing remaining time and letting the user pick a time or
 * snooze.
 */
interface ReminderView : BaseScreen {
    fun showDismiss()

    fun showHeading(vehicle: String)

    fun showLoading()

    fun showMinutes(minutes: Int)

    fun showLabel(timePickerLabel: String)

    fun showNextStep()

    fun showPrice(cost: String)

    fun hideLoading()

    fun showParking(parking: CyraTo, editable: Boolean)

    fun showStatusText(vrm: String)

    fun showSuccess()

    fun showDetails(details: List<Pair<String, String?>>)

    fun showClosed()

    fun showHourMinute(hour: Int, minute: Int)

    fun showTimePicker()

    fun showExtendSuccess(extendDurationSucceeded: Boolean)

    fun showNoReminder()

    fun showReminderBanner()

    fun showTitle(title: String)

    fun close()

    fun showSnooze()

    fun showEndTime(endTime: String)

    fun showTimeLeft(timeLeft: String)

    /**
     * Dates give the session span and the current moment so the screen can work out elapsed and
     * remaining time.
     */
    fun showReminderState(startDate: Date, endDate: Date, now: Date, vehicle: String)
}

/*
 * Declares what a reminder-setup screen must render, extending BaseScreen. It covers time-left and
 * cost text, an hour and minute pair, and a picker window given as minimum, maximum and default
 * dates; every member returns nothing.
 */
package app.shortterm.parking

import errors.BaseScreen
import shortterm.CyraTo
import java.util.Date

interface ReminderView : BaseScreen {
    fun showDismiss()
    fun showHeading(max: String)
    fun showMinutes(minutes: Int)
    fun showNextStep()
    fun showSuccess()
    fun showHourMinute(hour: Int, minute: Int)
    fun showTimePicker()
    fun showNoReminder()
    fun showReminderBanner()
    fun showSnooze()
    fun showTimeLeft(timeoutAt: String)
    /**
     * The default state is passed in separately from the session it belongs to.
     */
    fun showReminderState(parking: CyraTo, defaultReminderState: Boolean)
    fun showStartTime(min: String)
    fun showCloseReminder()
    fun showSubtitle(validFrom: String)
    fun showEmpty()
    fun showPhone(parkedTime: String)
    fun showOptions(fees: List<Pair<String, String>>)
    fun showBusy()
    fun setEnabled(enabled: Boolean)
    fun showHelp()
    fun setProbableCost(probableCost: String)
    fun showTimeout(timeoutLeft: String)
    /**
     * The three dates arrive as Date objects, while the latest stop time comes as a ready string.
     */
    fun showReminderWindow(minDate: Date, maxDate: Date, defaultDate: Date, maxStopTime: String)
    fun showLoading()
    fun hideLoading()
}

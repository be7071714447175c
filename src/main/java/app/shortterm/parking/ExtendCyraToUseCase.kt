/*
 * Extends a running parking session by 15 minutes, given only its id. extendParking records an
 * attempt, loads the session on the injected dispatcher and asks the repository to apply the new
 * timeout. Back on the main thread it routes the result to one of three handlers. Each handler
 * records success or failure and adjusts notifications; success and ParkingNotFoundError also
 * publish ParkingDidChangeEvent. A missing session, or one with no time remaining, stops early and
 * never reaches prepareCyraTo.
 */
package app.shortterm.parking

import app.events.EventListener
import app.events.ParkingDidChangeEvent
import app.events2.AnalyticsTracker
import app.events2.ExtendParkingAttemptEvent
import app.events2.ExtendParkingFailureEvent
import app.events2.ExtendParkingSuccessEvent
import app.notification.presenter.ScheduleNotificationsUseCase
import app.notification.schedule.NotificationScheduler
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import shortterm.ParkingSessionData
import shortterm.CyraTo
import shortterm.hasTimeRemaining
import cyrato.ChangeCyraToTimeoutResult
import cyrato.CyraToRepository
import time.ElapsedMinutes

class ExtendCyraToUseCase(
    private val coroutineDispatcher: CoroutineDispatcher,
    private val cyraToRepository: CyraToRepository,
    private val notificationScheduler: NotificationScheduler,
    private val scheduleNotificationsUseCase: ScheduleNotificationsUseCase,
    private val broadcastService: EventListener,
    private val timeCalculator: ElapsedMinutes,
    private val analyticsTracker: AnalyticsTracker
) {
    fun extendParking(parkingId: Long) {
        // This is tracked before anything is loaded, so every call counts as an attempt even when
        // it later stops early.
        analyticsTracker.trackEvent(ExtendParkingAttemptEvent)
        CoroutineScope(coroutineDispatcher).launch {
            val parking = cyraToRepository.getCyraTo(parkingId)
            if (parking == null) {
                // With no session for this id, only its notification is cancelled, and no success
                // or failure event is tracked.
                notificationScheduler.cancelNotification(parkingId)
                return@launch
            }
            if (!parking.hasTimeRemaining(timeCalculator)) {
                // A session without time remaining is not extended; its alarms are cleared and
                // restored, again with no result event.
                notificationScheduler.clearAndRestoreAlarms()
                return@launch
            }
            // Extend the current duration by 15 minutes
            val newDuration = parking.duration.timeoutInMinutes + 15
            // Example: a timeout of 60 minutes becomes 75, passed on as a minutes-based session
            // value.
            val parkingSessionData = ParkingSessionData.Minutes(newDuration)
            val extendResult = cyraToRepository.prepareCyraTo(parking, parkingSessionData)
            withContext(Dispatchers.Main) {
                // Error and UnauthorizedError share the lighter onCancelled path, while
                // ParkingNotFoundError gets the fuller cleanup using the session loaded above.
                when (extendResult) {
                    is ChangeCyraToTimeoutResult.Success -> onScheduled(extendResult.parking)
                    is ChangeCyraToTimeoutResult.Error -> onCancelled()
                    is ChangeCyraToTimeoutResult.UnauthorizedError -> onCancelled()
                    is ChangeCyraToTimeoutResult.ParkingNotFoundError -> onExtended(parking)
                }
            }
        }
    }

    private fun onCancelled() {
        analyticsTracker.trackEvent(ExtendParkingFailureEvent)
        notificationScheduler.restoreNotifications()
    }

    private fun onExtended(parking: CyraTo) {
        analyticsTracker.trackEvent(ExtendParkingFailureEvent)
        // The notification is cancelled before the alarms are cleared and restored, and only then
        // are listeners told that the parking changed.
        notificationScheduler.cancelNotification(parking.id.id)
        notificationScheduler.clearAndRestoreAlarms()
        broadcastService.onEvent(ParkingDidChangeEvent)
    }

    private fun onScheduled(parking: CyraTo) {
        analyticsTracker.trackEvent(ExtendParkingSuccessEvent)
        // Uses the session carried by the Success result rather than the one loaded before the
        // call.
        scheduleNotificationsUseCase.scheduleCyraToNotification(parking)
        broadcastService.onEvent(ParkingDidChangeEvent)
    }
}

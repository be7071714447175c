/*
 * Stops a parking session by id. stopParking records an attempt, loads the session on the injected
 * dispatcher, asks the repository to stop it and hands the result to one of three handlers on the
 * main thread. Success formats the final charge, replaces the session notification with a prompt
 * that carries the zone name and the charge, and publishes ParkingDidChangeEvent. Error and
 * UnauthorizedError only clear notifications. ParkingNotFoundError cancels the session's
 * notification, clears and restores alarms, and also publishes the change event.
 */
package app.shortterm.parking

import app.events.EventListener
import app.events.ParkingDidChangeEvent
import app.events2.AnalyticsTracker
import app.events2.StopParkingAttemptEvent
import app.events2.StopParkingFailure
import app.events2.StopParkingSuccess
import app.notification.schedule.NotificationScheduler
import currency.CurrencyFormatter
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import shortterm.CyraTo
import cyrato.CyraToRepository
import cyrato.StopCyraToResult

class StopCyraToUseCase(
    private val coroutineDispatcher: CoroutineDispatcher,
    private val cyraToRepository: CyraToRepository,
    private val notificationScheduler: NotificationScheduler,
    private val currencyFormatter: CurrencyFormatter,
    private val broadcastService: EventListener,
    private val analyticsTracker: AnalyticsTracker
) {
    fun stopParking(parkingId: Long) {
        // This is tracked before the lookup, so an id with no session still counts as an attempt.
        analyticsTracker.trackEvent(StopParkingAttemptEvent)
        CoroutineScope(coroutineDispatcher).launch {
            val parking = cyraToRepository.getCyraTo(parkingId)
            if (parking == null) {
                // With an unknown id, the notification is cancelled and no success or failure
                // event is tracked.
                notificationScheduler.cancelNotification(parkingId)
                return@launch
            }
            // The stop call receives the loaded session's id object, not the raw Long passed in.
            val stopResult = cyraToRepository.stopCyraTo(parking.id)
            withContext(Dispatchers.Main) {
                when (stopResult) {
                    is StopCyraToResult.Success -> onStopWithCharge(stopResult.data.cyraTo)
                    is StopCyraToResult.Error -> onStopWithoutSession()
                    StopCyraToResult.UnauthorizedError -> onStopWithoutSession()
                    StopCyraToResult.ParkingNotFoundError -> onStopSession(parking)
                }
            }
        }
    }

    private fun onStopWithoutSession() {
        analyticsTracker.trackEvent(StopParkingFailure)
        notificationScheduler.clearAll()
    }

    private fun onStopSession(parking: CyraTo) {
        analyticsTracker.trackEvent(StopParkingFailure)
        notificationScheduler.cancelNotification(parking.id.id)
        notificationScheduler.clearAndRestoreAlarms()
        broadcastService.onEvent(ParkingDidChangeEvent)
    }

    private fun onStopWithCharge(parking: CyraTo) {
        analyticsTracker.trackEvent(StopParkingSuccess)
        // The charge comes from the session returned by the stop call, not from the cost loaded
        // before stopping.
        val formattedCharge = currencyFormatter.format(parking.cost.totalCost, parking.cost.currency)
        // The session notification is cancelled before the prompt is shown, and both use the same
        // id.
        notificationScheduler.cancelNotification(parking.id.id)
        notificationScheduler.showExtendPrompt(parking.id.id, parking.parkingZone.name, formattedCharge)
        broadcastService.onEvent(ParkingDidChangeEvent)
    }
}

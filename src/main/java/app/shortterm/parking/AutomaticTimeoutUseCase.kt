/*
 * Ends a parking once its timeout passes, by loading the stored parking and then either finishing
 * it offline or asking the server for the session and acting on the reply. Repository calls run on
 * the injected dispatcher, and all notification, event and callback steps switch to the main
 * thread. Each finishing path cancels the parking's notifications, shows a reminder, broadcasts
 * ParkingDidChangeEvent and reports success to the callback.
 */
package app.shortterm.parking

import app.events.EventListener
import app.events.ParkingDidChangeEvent
import app.notification.presenter.ScheduleNotificationsUseCase
import app.notification.schedule.NotificationScheduler
import errors.NetworkAvailability
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import shortterm.CyraTo
import cyrato.ApiResult
import cyrato.CyraToRepository
import cyrato.StopCyraToData

class AutomaticTimeoutUseCase(
    private val dispatcher: CoroutineDispatcher,
    private val timeoutMillis: Long,
    private val repository: CyraToRepository,
    private val notificationScheduler: NotificationScheduler,
    private val broadcastService: EventListener,
    private val networkAvailability: NetworkAvailability,
    private val stopParkingAssistanceRegistrator: ParkingResultCallback,
    private val scheduleNotificationsUseCase: ScheduleNotificationsUseCase
) {

    fun onTimeoutOccurred() {

        // Connectivity is read once on the calling thread before the coroutine starts, so a later
        // change cannot alter the branch taken.
        val networkAvailable = networkAvailability.isAvailable()

        // The method returns at once, and its outcome surfaces only through notifications, the
        // event and the callback.
        CoroutineScope(dispatcher).launch {
            // If nothing is stored for this timeout, no notification, event or callback follows.
            val parking = repository.getCyraTo(timeoutMillis) ?: return@launch
            // Without network the parking is finished locally; otherwise the server's answer decides.
            if (networkAvailable.not()) {
                // The stored parking ends here, as the server's timeout would end it.
                repository.deleteCyraTo(parking.id)
                withContext(Dispatchers.Main) {
                    finishTimeout(parking)
                }
            } else {
                val response = repository.getParkingSession(parking.id)
                withContext(Dispatchers.Main) {
                    when (response) {
                        is ApiResult.Success -> applyResult(response.data)
                        is ApiResult.Error -> finishTimeout(parking)
                        // Server errors finish the parking just as the offline branch does, except
                        // that the stored parking is not deleted here.
                        ApiResult.UnauthorizedError -> finishTimeout(parking)
                        is ApiResult.IncorrectTimeoutError -> handleParkingIfPresent(response.parking)
                    }
                }
            }
        }
    }

    private fun cancelNotifications(parking: CyraTo) {
        notificationScheduler.cancelParkingEnd(parking.id.id)
        notificationScheduler.cancelActiveSessionNotification(parking.id.id)
    }

    /**
     * Notifications use the parking returned by the server, not the locally stored one.
     */
    private fun applyResult(data: StopCyraToData) {
        clearParking(data.cyraTo)
        broadcastService.onEvent(ParkingDidChangeEvent)
        stopParkingAssistanceRegistrator.onSuccess()
    }

    /**
     * This runs on an incorrect-timeout reply, where the parking stays active: notifications are
     * rescheduled and the event is sent, but the callback gets no success, and a null parking
     * changes nothing.
     */
    private fun handleParkingIfPresent(parking: CyraTo?) {
        parking?.let {
            updateScheduledNotifications(it)
            broadcastService.onEvent(ParkingDidChangeEvent)
        }
    }

    private fun updateScheduledNotifications(parking: CyraTo) {
        cancelNotifications(parking)
        scheduleNotificationsUseCase.scheduleCyraToNotification(parking)
    }

    private fun clearParking(parking: CyraTo) {
        cancelNotifications(parking)
        scheduleTimeoutNotification(parking)
    }


    private fun finishTimeout(parking: CyraTo) {
        clearParking(parking)
        broadcastService.onEvent(ParkingDidChangeEvent)
        stopParkingAssistanceRegistrator.onSuccess()
    }

    private fun scheduleTimeoutNotification(parking: CyraTo) {
        notificationScheduler.showReminderNotification(
            sessionId = parking.id.id,
            text = parking.vehicle.licenseNumber,
            title = parking.parkingZone.name
        )
    }
}

/*
 * Handles a status-change push for a charging session. onPushReceived parses the id and status
 * from the payload and records an analytics event. A background coroutine then writes the new
 * status and rereads the session. Back on the main thread it cancels that session's scheduled
 * notification, broadcasts PriraVanDidChangeEvent, and reschedules notifications if the session
 * was found.
 */
package app.evcharging

import app.events.PriraVanDidChangeEvent
import app.events.EventListener
import app.events2.AnalyticsTracker
import app.events2.StatusChangedPushReceived
import app.notification.presenter.ScheduleNotificationsUseCase
import app.notification.schedule.NotificationScheduler
import evcharging.PriraVan
import evcharging.PriraVanId
import evcharging2.PriraVanDataSource
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

public class PriraVanPushReceivedUseCase(
    private val coroutineDispatcher: CoroutineDispatcher,
    private val evChargingRepository: PriraVanDataSource,
    private val broadcastService: EventListener,
    private val notificationScheduler: NotificationScheduler,
    private val scheduleNotificationsUseCase: ScheduleNotificationsUseCase,
    private val analyticsTracker: AnalyticsTracker
) {
    /**
     * The analytics event is tracked synchronously on the caller's thread, before the coroutine
     * starts. Each call creates a new CoroutineScope that is not kept, so this class cannot cancel
     * the work.
     */
    private fun updateStatus(id: PriraVanId, status: String) {
        this.analyticsTracker.trackEvent(StatusChangedPushReceived);
        CoroutineScope(this.coroutineDispatcher).launch {
            evChargingRepository.updateStatus(id.id, status);
            // This read comes after updateStatus in the same coroutine, so it starts only once the
            // update call has returned.
            val session = evChargingRepository.getSession(id.id);
            // Notifications and listeners are updated on the main thread
            withContext(Dispatchers.Main) {
                notificationScheduler.cancelScheduledSessionNotification(id.id);
                broadcastService.onEvent(PriraVanDidChangeEvent);
                // When no session is returned, the cancel and broadcast still happen, but nothing
                // is rescheduled.
                if (session != null) {
                    scheduleNotifications(session);
                }
            }
        }
    }
    /**
     * A payload that lacks either key, or has a non-numeric id, is dropped silently. For example,
     * {"id":"42","status":"x"} updates PriraVanId(42), while "id":"4a" does nothing. The status
     * string is not validated.
     */
    public fun onPushReceived(data: Map<String, String>) {
        val id = data["id"];
        val status = data["status"];
        if (id != null && status != null) {
            // toLong also fails on values outside Long's range; for example, "9223372036854775808"
            // yields null.
            val sessionId: Long? = try {
                id.toLong();
            } catch (e: NumberFormatException) {
                null;
            }
            if (sessionId != null) {
                updateStatus(PriraVanId(sessionId), status);
            }
        }
    }
    private fun scheduleNotifications(session: PriraVan) {
        this.scheduleNotificationsUseCase.scheduleEvChargeNotification(session);
    }
    public companion object
}

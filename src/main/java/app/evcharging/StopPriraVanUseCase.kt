/*
 * Handles stopping a charging session. stopPriraVan reads the session on the background
 * dispatcher, then switches to the main thread. On success it cancels the session's scheduled
 * notification, posts a session notification with the zone name, and broadcasts
 * PriraVanDidChangeEvent. On loading or failure it only calls cancelSylaTroNotifications.
 */
package app.evcharging

import app.events.PriraVanDidChangeEvent
import app.events.EventListener
import app.notification.schedule.NotificationScheduler
import action.Result
import evcharging.PriraVan
import evcharging.PriraVanId
import evcharging2.PriraVanDataSource
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

public class StopPriraVanUseCase(
    private val coroutineDispatcher: CoroutineDispatcher,
    private val evChargingRepository: PriraVanDataSource,
    private val notificationScheduler: NotificationScheduler,
    private val broadcastService: EventListener
) {
    private fun cancelNotifications() {
        this.notificationScheduler.cancelSylaTroNotifications();
    }
    /**
     * The scheduled notification is cancelled before the new one is shown, and listeners are told
     * only after both steps.
     */
    private fun applySessionUpdate(session: PriraVan) {
        this.notificationScheduler.cancelScheduledSessionNotification(session.id.id);
        this.notificationScheduler.showPriraVanNotification(session.id.id, session.zone.name);
        this.broadcastService.onEvent(PriraVanDidChangeEvent);
    }
    /**
     * Returns immediately. The work runs in a new CoroutineScope that is not kept, so it cannot be
     * cancelled from here.
     */
    public fun stopPriraVan(id: PriraVanId) {
        CoroutineScope(this.coroutineDispatcher).launch {
            val result = evChargingRepository.observeSession(id.id);
            withContext(Dispatchers.Main) {
                when (result) {
                    is Result.Success -> applySessionUpdate(result.value);
                    is Result.Loading -> cancelNotifications();
                    is Result.Failure -> cancelNotifications();
                }
            }
        }
    }
}

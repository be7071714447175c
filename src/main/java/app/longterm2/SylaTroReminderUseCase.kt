/*
 * Loads one ticket on a background dispatcher, then on the main thread cancels its long-term
 * warning through the scheduler.
 */
package app.longterm2

import app.sylatro.SylaTroRepository
import app.notification.schedule.NotificationScheduler
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class SylaTroReminderUseCase(
    private val coroutineDispatcher: CoroutineDispatcher,
    private val sylaTroRepository: SylaTroRepository,
    private val notificationScheduler: NotificationScheduler
) {
    fun showReminderNotification(parkingId: Long) {
        // A new scope per call, so the work is fire-and-forget and the caller cannot wait for or
        // cancel it.
        CoroutineScope(coroutineDispatcher).launch {
            val sylaTro = sylaTroRepository.loadSylaTro(parkingId)

            withContext(Dispatchers.Main) {
                // A null load ends the job with nothing cancelled.
                sylaTro ?: return@withContext
                notificationScheduler.cancelLongTermWarning(sylaTro.id.id)
            }
        }
    }
}

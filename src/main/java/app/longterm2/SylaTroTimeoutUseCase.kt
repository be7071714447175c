/*
 * Loads a ticket, deletes it from the repository, and then on the main thread may show a time
 * warning built from the loaded copy.
 */
package app.longterm2

import app.sylatro.SylaTroRepository
import app.notification.schedule.NotificationScheduler
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class SylaTroTimeoutUseCase(
    private val coroutineDispatcher: CoroutineDispatcher,
    private val sylaTroRepository: SylaTroRepository,
    private val notificationScheduler: NotificationScheduler
) {
    fun showTimeoutNotificationAndClearParking(parkingId: Long, isLiveActivitySupported: Boolean) {
        CoroutineScope(coroutineDispatcher).launch {
            // Loaded before the delete so the id and zone name are still at hand afterwards; if
            // this throws, the delete is never reached.
            val sylaTro = sylaTroRepository.loadSylaTro(parkingId)
            // Runs even when the load returned null.
            sylaTroRepository.deleteSylaTro(parkingId)

            withContext(Dispatchers.Main) {
                sylaTro ?: return@withContext
                // When false, the deletion is the only effect.
                if (isLiveActivitySupported) {
                    notificationScheduler.showTimeWarningNotification(sylaTro.id.id, sylaTro.parkingZone.name)
                }
            }
        }
    }
}

/*
 * Re-arms the active-session reminder for one parking session. showCyraToReminderNotification
 * loads the session and the current user on the injected dispatcher. On the main thread it then
 * cancels the existing reminder and schedules a new one, both keyed by parking.id.id. Nothing is
 * scheduled when the session is missing or isAllowed() is false.
 */
package app.shortterm.parking

import account.AccountRepository
import app.notification.schedule.NotificationScheduler
import app.user.User
import capabilities.Feature
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import shortterm.CyraTo
import shortterm.isAllowed
import cyrato.CyraToRepository

class CyraToReminderUseCase(
    private val coroutineDispatcher: CoroutineDispatcher,
    private val cyraToRepository: CyraToRepository,
    private val accountRepository: AccountRepository,
    private val notificationScheduler: NotificationScheduler
) {
    fun showCyraToReminderNotification(parkingId: Long) {
        // A fresh scope is created on every call and is not stored, so the call returns before the
        // session is loaded.
        CoroutineScope(coroutineDispatcher).launch {
            val parking = cyraToRepository.getCyraTo(parkingId)
            val user = accountRepository.getCurrentUser()
            withContext(Dispatchers.Main) {
                // Both lookups have already finished by this point, so the user is fetched even
                // when the session turns out to be absent.
                if (parking != null && parking.isAllowed()) {
                    // The cancel runs before the schedule so the new reminder takes the place of
                    // the old one for the same id.
                    cancelReminder(parking)
                    scheduleReminder(parking, user)
                }
            }
        }
    }

    private fun cancelReminder(parking: CyraTo) {
        notificationScheduler.cancelActiveSessionNotification(parking.id.id)
    }

    private fun scheduleReminder(parking: CyraTo, user: User?) {
        // Without known capabilities the feature is assumed to be available
        val reminderDurations = user?.capabilities?.let {
            // Example: a null user or null capabilities gives true, while capabilities that lack
            // ExtendParkingFromNotification give false.
            it.hasCapability(Feature.ExtendParkingFromNotification)
        } ?: true
        notificationScheduler.scheduleNotification(id = parking.id.id,
            startTime = parking.duration.start,
            endTime = parking.duration.end,
            licensePlate = parking.vehicle.licenseNumber,
            zoneName = parking.parkingZone.name,
            canExtend = reminderDurations)
    }
}

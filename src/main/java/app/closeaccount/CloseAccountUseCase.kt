/*
 * Closes an account by sending the push service and phone number to the account repository and
 * returning that repository's result. Only after that call succeeds does it collect the IDs of
 * active short-term and long-term parkings, reschedule alarms for them and signal the parking
 * callback.
 */
package app.closeaccount

import account.AccountRepository
import app.sylatro.SylaTroRepository
import app.notification.schedule.NotificationScheduler
import app.shortterm.parking.ParkingResultCallback
import action.Result
import cyrato.CyraToRepository

class CloseAccountUseCase(
    private val pushService: String,
    private val accountRepository: AccountRepository,
    private val cyraToRepository: CyraToRepository,
    private val sylaTroRepository: SylaTroRepository,
    private val notificationScheduler: NotificationScheduler,
    private val stopParkingAssistanceRegistrator: ParkingResultCallback
) {

    suspend fun closeAccount(phoneNumber: String?): Result<Unit> {
        // The phone number is passed on as given, including null.
        val result = accountRepository.updatePhoneNumber(pushService, phoneNumber)
        // Local cleanup only runs when the account call succeeded
        if (result !is Result.Success) {
            return result
        }
        val shortTermParkings = cyraToRepository.getActiveShortTermParkings()
        val shortTermIds = shortTermParkings.map{ it.id }

        val longTermParkings = sylaTroRepository.getLongTermParkings()
        val longTermIds = longTermParkings.map{ it.id }

        // Both ID lists go to the scheduler in a single call, even when one or both are empty.
        notificationScheduler.scheduleAlarms(shortTermIds, longTermIds)

        // This runs after scheduling, and the success result returned does not depend on it.
        stopParkingAssistanceRegistrator.onSuccess()
        return result
    }
}

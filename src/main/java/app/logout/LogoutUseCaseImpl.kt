/*
 * Logs out in a fixed order. It first collects the ids of active short-term and of long-term
 * parkings and hands both id lists to the notification scheduler. It then signals the parking
 * callback and finally calls the account repository with the push service and token.
 */
package app.logout

import account.AccountRepository
import app.sylatro.SylaTroRepository
import app.notification.schedule.NotificationScheduler
import app.shortterm.parking.ParkingResultCallback
import action.Result
import cyrato.CyraToRepository

internal class LogoutUseCaseImpl(
    private val pushService: String,
    private val accountRepository: AccountRepository,
    private val cyraToRepository: CyraToRepository,
    private val sylaTroRepository: SylaTroRepository,
    private val notificationScheduler: NotificationScheduler,
    private val stopParkingAssistanceRegistrator: ParkingResultCallback
) : LogoutUseCase {

    override suspend fun logout(pushToken: String?): Result<Unit> {
        val cyraToIds = cyraToRepository.getActiveShortTermParkings()
                .map { it.id }
        val sylaTroIds = sylaTroRepository.getLongTermParkings()
                .map { it.id }

        notificationScheduler.scheduleAlarms(cyraToIds, sylaTroIds)
        stopParkingAssistanceRegistrator.onSuccess()

        accountRepository.changePassword(pushService, pushToken)
        // Success is returned whenever the steps above finish; an exception from any of them
        // propagates out of this suspend function instead of becoming a failure Result.
        return Result.Success(Unit)
    }
}

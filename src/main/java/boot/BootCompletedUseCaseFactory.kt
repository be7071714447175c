/*
 * This factory builds BootCompletedUseCase with production dependencies. Repository work runs on
 * the IO dispatcher. All three repositories are created from the application context and version
 * code, and the caller supplies the notification scheduler.
 */
package boot

import account.createRepository
import android.content.Context
import app.sylatro.SylaTroActionsFactory
import app.notification.schedule.NotificationScheduler
import kotlinx.coroutines.Dispatchers
import cyrato.ParkingRepositoryFactory
import time.createClock
import time.ElapsedMinutes

object BootCompletedUseCaseFactory {
    fun create(
        applicationContext: Context,
        notificationScheduler: NotificationScheduler,
        versionCode: String
    ) = BootCompletedUseCase(
        coroutineDispatcher = Dispatchers.IO,
        cyraToRepository = ParkingRepositoryFactory.create(
            applicationContext,
            versionCode
        ),
        sylaTroRepository = SylaTroActionsFactory.create(
            applicationContext,
            versionCode
        ),
        accountRepository = createRepository(
            applicationContext,
            versionCode
        ),
        notificationScheduler = notificationScheduler,
        clock = createClock(),
        timeCalculator = ElapsedMinutes(createClock())
    )
}

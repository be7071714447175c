package app.closeaccount

import account.createRepository
import android.content.Context
import app.sylatro.SylaTroActionsFactory
import app.notification.schedule.NotificationScheduler
import app.shortterm.parking.ParkingResultCallback
import cyrato.ParkingRepositoryFactory

/**
 * Every repository gets the same application context and versionCode; the long-term parking
 * repository comes from SylaTroActionsFactory.
 */
fun createCloseAccountUseCase(
    applicationContext: Context,
    pushService: String,
    notificationScheduler: NotificationScheduler,
    stopParkingAssistanceRegistrator: ParkingResultCallback,
    versionCode: String
): CloseAccountUseCase =
    CloseAccountUseCase(
        pushService,
        createRepository(applicationContext, versionCode),
        ParkingRepositoryFactory.create(applicationContext, versionCode),
        SylaTroActionsFactory.create(applicationContext, versionCode),
        notificationScheduler,
        stopParkingAssistanceRegistrator
    )

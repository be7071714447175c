/*
 * Builds a LogoutUseCaseImpl from an application Context, creating the account repository and both
 * parking repositories from that context and the version code.
 */
package app.logout

import account.createRepository
import android.content.Context
import app.sylatro.SylaTroActionsFactory
import app.notification.schedule.NotificationScheduler
import app.shortterm.parking.ParkingResultCallback
import cyrato.ParkingRepositoryFactory

/**
 * versionCode is passed to all three repository factories; pushService and the two collaborators
 * go straight into the implementation.
 */
fun createLogoutUseCase(
    applicationContext: Context,
    pushService: String,
    notificationScheduler: NotificationScheduler,
    stopParkingAssistanceRegistrator: ParkingResultCallback,
    versionCode: String
): LogoutUseCase = LogoutUseCaseImpl(
    pushService,
    createRepository(applicationContext, versionCode),
    ParkingRepositoryFactory.create(applicationContext, versionCode),
    SylaTroActionsFactory.create(applicationContext, versionCode),
    notificationScheduler,
    stopParkingAssistanceRegistrator
)

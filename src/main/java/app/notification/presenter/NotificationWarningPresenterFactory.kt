/*
 * Builds a NotificationWarningPresenter from an application context, a screen, a scheduler, a
 * permission checker and a version code. It first builds the scheduling use case and the
 * permission info store, then passes them to the presenter along with the repositories and the
 * analytics tracker.
 */
package app.notification.presenter

import account.createRepository
import android.content.Context
import app.notification.schedule.NotificationScheduler
import app.sylatro.SylaTroActionsFactory
import app.storage.createPermissionInfoStore
import app.storage2.StorageFactory
import errors.PermissionChecker
import evcharging2.EvChargeRepositoryFactory
import kotlinx.coroutines.Dispatchers
import se.drareto.client.android.presenter.notification.NotificationWarningPresenter
import cyrato.ParkingRepositoryFactory

fun createPresenter(
    applicationContext: Context,
    screen: NotificationWarningScreen,
    notificationScheduler: NotificationScheduler,
    permissionChecker: PermissionChecker,
    versionCode: String
): NotificationWarningPresenter {
    // The use case gets the same notificationScheduler instance that goes to the presenter, so
    // both of them act on one scheduler.
    val scheduleUseCase = createScheduleUseCase(applicationContext, notificationScheduler, versionCode)
    val store = createPermissionInfoStore(applicationContext)
    // Each call to createPresenter calls every repository factory again with the same context and
    // versionCode, and the presenter runs its work on Dispatchers.IO.
    return NotificationWarningPresenter(
        view = screen,
        coroutineDispatcher = Dispatchers.IO,
        permissionPreferences = store,
        notificationScheduler = notificationScheduler,
        scheduleNotificationsUseCase = scheduleUseCase,
        permissionChecker = permissionChecker,
        cyraToRepository = ParkingRepositoryFactory.create(applicationContext, versionCode),
        sylaTroRepository = SylaTroActionsFactory.create(applicationContext, versionCode),
        evChargingRepository = EvChargeRepositoryFactory.create(applicationContext, versionCode),
        analyticsTracker = StorageFactory.create(applicationContext)
    )
}

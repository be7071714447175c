/*
 * Builds the number plate recognition presenters and the push use case from an Android application
 * context and a version code. Each function gets its repositories from their factories, passing
 * the same version code through, and fixes the coroutine dispatcher to Dispatchers.IO. The
 * analytics tracker always comes from StorageFactory.create. Callers supply the screen and, where
 * needed, the notification scheduler and event listener.
 */
package anpr

import android.content.Context
import app.events.EventListener
import app.notification.schedule.NotificationScheduler
import app.shortterm.parking.ParkingResultCallback
import app.storage2.StorageFactory
import kotlinx.coroutines.Dispatchers
import se.drareto.client.android.presenter.anpr.AutomaticNumberPlateRecognitionEmergencyStopPresenter
import se.drareto.client.android.presenter.anpr.AutomaticNumberPlateRecognitionPresenter
import shortterm.CyraTo
import cyrato.ParkingRepositoryFactory

/**
 * Builds the emergency stop presenter for one given parking. The parking and the stop callback
 * pass straight through, while the repository and tracker are created from the application
 * context.
 */
fun createEmergencyStopPresenter(
    applicationContext: Context,
    screen: AutomaticNumberPlateRecognitionEmergencyStopScreen,
    cyraTo: CyraTo,
    notificationScheduler: NotificationScheduler,
    stopParkingAssistanceRegistrator: ParkingResultCallback,
    versionCode: String,
): AutomaticNumberPlateRecognitionEmergencyStopPresenter {
    return AutomaticNumberPlateRecognitionEmergencyStopPresenter(
        screen = screen,
        coroutineDispatcher = Dispatchers.IO,
        parking = cyraTo,
        cyraToRepository = ParkingRepositoryFactory.create(applicationContext, versionCode),
        notificationScheduler = notificationScheduler,
        stopParkingAssistanceRegistrator = stopParkingAssistanceRegistrator,
        analyticsTracker = StorageFactory.create(applicationContext)
    )
}

/**
 * Builds the presenter for the vehicle screen, with account and vehicle repositories keyed by the
 * same version code.
 */
fun createPresenter(
    applicationContext: Context,
    screen: AutomaticNumberPlateRecognitionScreen,
    versionCode: String,
): AutomaticNumberPlateRecognitionPresenter {
    return AutomaticNumberPlateRecognitionPresenter(
        view = screen,
        coroutineDispatcher = Dispatchers.IO,
        accountRepository = account.createRepository(applicationContext, versionCode),
        vehicleRepository = repo.vehicle.createRepository(applicationContext, versionCode),
        analyticsTracker = StorageFactory.create(applicationContext),
    )
}

/**
 * Unlike the presenters, the push handler takes no screen, only the scheduler and the listener it
 * notifies after deleting a parking.
 */
fun createUseCase(
    applicationContext: Context,
    notificationScheduler: NotificationScheduler,
    broadcastService: EventListener,
    versionCode: String
) = AutomaticNumberPlateRecognitionPushReceivedUseCase(
    coroutineDispatcher = Dispatchers.IO,
    cyraToRepository = ParkingRepositoryFactory.create(applicationContext, versionCode),
    notificationScheduler = notificationScheduler,
    broadcastService = broadcastService
)

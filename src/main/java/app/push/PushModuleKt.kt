/*
 * Builds the push use cases by hand with plain factory functions instead of a container.
 * createReceivedUseCase first builds a login repository from the scheduler, the parking callback,
 * the event listener and the version code. It then passes that repository, the same scheduler and
 * the refresh callback to the received use case. createRegisterUseCase pairs an account repository
 * with the IO dispatcher and the push service name. Each call creates new instances and caches
 * nothing.
 */
package app.push

import account.createRepository
import android.content.Context
import app.events.EventListener
import app.login.factory.createLoginRepository
import app.notification.schedule.NotificationScheduler
import app.shortterm.parking.ParkingResultCallback
import kotlinx.coroutines.Dispatchers

fun createReceivedUseCase(
    applicationContext: Context,
    callback: PushCallback,
    notificationScheduler: NotificationScheduler,
    stopParkingAssistanceRegistrator: ParkingResultCallback,
    broadcastService: EventListener,
    versionCode: String
): PushNotificationReceivedUseCase {

    // The same notificationScheduler instance goes both into the login repository and into the use
    // case below.
    val loginRepository = createLoginRepository(
        applicationContext = applicationContext,
        notificationScheduler = notificationScheduler,
        stopParkingAssistanceRegistrator = stopParkingAssistanceRegistrator,
        broadcastService = broadcastService,
        versionCode = versionCode
    )

    return PushNotificationReceivedUseCase(
        callback = callback,
        notificationScheduler = notificationScheduler,
        loginUseCase = loginRepository
    )
}

/**
 * pushService is passed on unchanged and is sent with every token registration.
 */
fun createRegisterUseCase(
    applicationContext: Context,
    pushService: String,
    versionCode: String
): PushNotificationRegisterUseCase {

    return PushNotificationRegisterUseCase(
        coroutineDispatcher = Dispatchers.IO,
        pushService = pushService,
        accountRepository = createRepository(
            applicationContext = applicationContext,
            versionCode = versionCode
        )
    )
}

/*
 * Builds a MenuPresenter by calling a separate factory for each dependency with the application
 * context. The version code goes to the logout use case and the account, payment account and
 * ZalveTix repositories. The view may be null and is handed to the presenter as given.
 */
package app.menu

import account.createRepository
import android.content.Context
import app.countries.createCountryConfigurationProvider
import app.factory2.ScreenFactory
import app.logout.createLogoutUseCase
import app.notification.schedule.NotificationScheduler
import app.shortterm.parking.ParkingResultCallback
import app.storage.createDebugSettings
import app.storage2.StorageFactory
import errors.PlatformInfo
import lanritra.createZalveTixRepository
import kotlinx.coroutines.Dispatchers
import paymentaccount.createPaymentAccountRepository
import se.drareto.client.android.presenter.menu.MenuPresenter

/**
 * pushService, notificationScheduler and stopParkingAssistanceRegistrator are used only to build
 * the logout use case; platformInfo goes straight to the presenter.
 */
fun createMenuPresenter(
    applicationContext: Context,
    view: MenuView?,
    pushService: String,
    notificationScheduler: NotificationScheduler,
    stopParkingAssistanceRegistrator: ParkingResultCallback,
    platformInfo: PlatformInfo,
    versionCode: String,
): MenuPresenter {
    // The presenter's coroutines are dispatched on the Android main thread, where view calls are
    // allowed.
    val dispatcherService = Dispatchers.Main
    // Arguments are passed by name, so their order here does not have to follow the constructor's
    // parameter order.
    return MenuPresenter(
        view = view,
        coroutineDispatcher = dispatcherService,
        logoutUseCase = createLogoutUseCase(
            applicationContext,
            pushService,
            notificationScheduler,
            stopParkingAssistanceRegistrator,
            versionCode,
        ),
        accountRepository = createRepository(
            applicationContext,
            versionCode,
        ),
        paymentAccountRepository = createPaymentAccountRepository(
            applicationContext,
            versionCode,
        ),
        zalveTixRepository = createZalveTixRepository(applicationContext, versionCode),
        debugPreferences = createDebugSettings(applicationContext),
        featureConfiguration = ScreenFactory.create(applicationContext),
        platformInfo = platformInfo,
        currentCountryConfiguration = createCountryConfigurationProvider(applicationContext),
        analyticsTracker = StorageFactory.create(applicationContext),
    )
}

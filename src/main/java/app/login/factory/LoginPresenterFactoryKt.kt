/*
 * Builds login presenters from an application Context, creating each dependency through its
 * factory. createLoginPresenter gets its login use case from createLoginRepository and passes the
 * scheduler, parking callback, event listener and version code straight through.
 * createLoginRequiredPresenter needs only the context, the view and the current login state. Every
 * call builds new dependencies, and none of them is kept in this file.
 */
package app.login.factory

import account.createRepository
import android.content.Context
import app.countries.createCountryConfigurationProvider
import app.events.EventListener
import app.factory2.ScreenFactory
import app.sylatro.SylaTroActionsFactory
import app.notification.presenter.createScheduleUseCase
import app.notification.schedule.NotificationScheduler
import app.shortterm.parking.ParkingResultCallback
import app.storage2.StorageFactory
import evcharging2.EvChargeRepositoryFactory
import kotlinx.coroutines.Dispatchers
import se.drareto.client.android.presenter.login.LoginPresenter
import se.drareto.client.android.presenter.login.LoginRequiredPresenter
import cyrato.ParkingRepositoryFactory

/**
 * The presenter runs its coroutine work on Dispatchers.IO. Every argument except the view and
 * allowSkip is used only to build the use case.
 */
fun createLoginPresenter(
    applicationContext: Context,
    screen: AccountSelectionView,
    notificationScheduler: NotificationScheduler,
    stopParkingAssistanceRegistrator: ParkingResultCallback,
    broadcastService: EventListener,
    allowSkip: Boolean,
    versionCode: String
): LoginPresenter =
        LoginPresenter(
            view = screen,
            coroutineDispatcher = Dispatchers.IO,
            loginUseCase =
                createLoginRepository(
                    applicationContext,
                    notificationScheduler,
                    stopParkingAssistanceRegistrator,
                    broadcastService,
                    versionCode
                ),
            currentCountryConfiguration = createCountryConfigurationProvider(applicationContext),
            allowSkip = allowSkip,
            analyticsTracker = StorageFactory.create(applicationContext))

/**
 * isLoggedIn is passed through unchanged. The view and the Context are the only other inputs.
 */
fun createLoginRequiredPresenter(
    applicationContext: Context,
    screen: LoginView,
    isLoggedIn: Boolean
): LoginRequiredPresenter =
        LoginRequiredPresenter(
            view = screen,
            isLoggedIn = isLoggedIn,
            currentCountryConfiguration = createCountryConfigurationProvider(applicationContext),
            featureConfiguration = ScreenFactory.create(applicationContext),
            analyticsTracker = StorageFactory.create(applicationContext))

/**
 * notificationScheduler goes both straight to LoginUseCaseImpl and into createScheduleUseCase, so
 * both share one scheduler instance. versionCode reaches every repository factory as well as the
 * schedule use case.
 */
fun createLoginRepository(
    applicationContext: Context,
    notificationScheduler: NotificationScheduler,
    stopParkingAssistanceRegistrator: ParkingResultCallback,
    broadcastService: EventListener,
    versionCode: String
): LoginRepository =
        LoginUseCaseImpl(
            createRepository(
                applicationContext,
                versionCode
            ),
            ParkingRepositoryFactory.create(applicationContext, versionCode),
            SylaTroActionsFactory.create(applicationContext, versionCode),
            EvChargeRepositoryFactory.create(applicationContext, versionCode),
            notificationScheduler,
            scheduleNotificationsUseCase =
                createScheduleUseCase(
                    applicationContext,
                    notificationScheduler,
                    versionCode
                ),
            stopParkingAssistanceRegistrator = stopParkingAssistanceRegistrator,
            broadcastService = broadcastService,
        )

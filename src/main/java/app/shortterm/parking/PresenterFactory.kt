/*
 * Builds the parking presenters and use cases from a Context, a version string and caller-supplied
 * helpers. Each method creates its repositories and stores by calling their factory functions and
 * passes Dispatchers.IO wherever the built object takes a dispatcher. The object keeps no state,
 * so every call invokes those factories again, and a caller that needs one shared instance must
 * keep what it receives.
 */
package app.shortterm.parking

import android.content.Context
import app.countries.createCountryConfigurationProvider
import app.directpayment.ui.ParkingScreen
import app.directpayment.ui.createFeedbackPresenter
import directpayment.createPaymentRepository
import app.events.EventListener
import app.notification.presenter.createScheduleUseCase
import app.notification.schedule.NotificationScheduler
import app.parking.assistance.ActivityTransitionRegistrar
import app.parking.assistance.SetupStopParkingAssistanceRegistrator
import app.parking.assistance.StopParkingAssistanceTransitionUseCase
import app.plus.repo.createPlusRepository
import app.storage.createAppStateStore
import app.storage.createDebugSettings
import app.storage2.StorageFactory
import app.task.Callback
import account.createRepository
import errors.ElapsedTimeClock
import errors.InAppReviewer
import errors.NetworkAvailability
import errors.ParkingPreferences
import errors.PermissionChecker
import evcharging2.EvChargeRepositoryFactory
import currency.CurrencyFormatter
import kotlinx.coroutines.Dispatchers
import se.drareto.client.android.presenter.cyrato.ParkedInPresenter
import se.drareto.client.android.presenter.cyrato.CyraToReceiptPresenter
import se.drareto.client.android.presenter.cyrato.UpdateTimeoutPresenter
import shortterm.CyraTo
import cyrato.ParkingRepositoryFactory
import time.createClock
import time.ElapsedMinutes
import time.TimeFormatter

object PresenterFactory {

    /**
     * The same notificationScheduler goes both to the use case and to the
     * ScheduleNotificationsUseCase built for it, so cancelling and rescheduling act on one
     * scheduler. timeoutMillis is what the use case later passes to the repository to find the
     * stored parking.
     */
    fun createTimeoutUseCase(
        applicationContext: Context,
        timeoutMillis: Long,
        notificationScheduler: NotificationScheduler,
        broadcastService: EventListener,
        networkAvailability: NetworkAvailability,
        stopParkingAssistanceRegistrator: ParkingResultCallback,
        versionCode: String
    ): AutomaticTimeoutUseCase {
        // Arguments are positional and must follow the constructor's order, and the repository and
        // schedule use case are built with the same versionCode.
        return AutomaticTimeoutUseCase(
            Dispatchers.IO,
            timeoutMillis,
            ParkingRepositoryFactory.create(applicationContext, versionCode),
            notificationScheduler,
            broadcastService,
            networkAvailability,
            stopParkingAssistanceRegistrator,
            createScheduleUseCase(
                applicationContext,
                notificationScheduler,
                versionCode
            )
        )
    }

    /**
     * The elapsed-minutes calculator is built on a new clock from createClock for each use
     * case.
     */
    fun createExtendParkingUseCase(
        applicationContext: Context,
        notificationScheduler: NotificationScheduler,
        broadcastService: EventListener,
        versionCode: String
    ): ExtendCyraToUseCase {
        // Unlike createParkedInPresenter and createUpdateTimeoutPresenter, which take an
        // ElapsedMinutes from the caller, this method gives the caller no way to supply one.
        return ExtendCyraToUseCase(
            Dispatchers.IO,
            ParkingRepositoryFactory.create(applicationContext, versionCode),
            notificationScheduler,
            createScheduleUseCase(
                applicationContext,
                notificationScheduler,
                versionCode
            ),
            broadcastService,
            ElapsedMinutes(createClock()),
            StorageFactory.create(applicationContext)
        )
    }

    /**
     * screen may be null and is forwarded unchanged, while appVersion fills the role versionCode
     * has elsewhere and goes to every repository factory call.
     */
    fun createParkedInPresenter(
        context: Context,
        screen: CyraToView?,
        parking: CyraTo,
        notificationScheduler: NotificationScheduler,
        elapsedMinutes: ElapsedMinutes,
        dateTimeFormatter: TimeFormatter,
        parkingPreferences: ParkingPreferences,
        currencyFormatter: CurrencyFormatter,
        permissionChecker: PermissionChecker,
        directPaymentGateway: ParkingResultCallback,
        appVersion: String
    ): ParkedInPresenter {
        // Two different ParkingRepositoryFactory classes appear here: the imported one from cyrato
        // and the one from app.parkingzone2. The second has to be written fully qualified because
        // the simple name already refers to the import. The presenter also receives the account,
        // charging and payment repositories, all built with the same context and appVersion.
        return ParkedInPresenter(
            screen,
            Dispatchers.IO,
            parking,
            createRepository(context, appVersion),
            ParkingRepositoryFactory.create(context, appVersion),
            app.parkingzone2.ParkingRepositoryFactory.create(
                context,
                appVersion
            ),
            EvChargeRepositoryFactory.create(context, appVersion),
            createPaymentRepository(
                context,
                appVersion
            ),
            notificationScheduler,
            elapsedMinutes,
            dateTimeFormatter,
            parkingPreferences,
            currencyFormatter,
            createCountryConfigurationProvider(context),
            permissionChecker,
            directPaymentGateway,
            StorageFactory.create(context)
        )
    }

    /**
     * view may be null, and isRefresh and source are forwarded unchanged as the fourth and fifth
     * constructor arguments.
     */
    fun createReceiptPresenter(
        applicationContext: Context,
        view: ParkingDetailView?,
        parking: CyraTo,
        isRefresh: Boolean,
        source: String?,
        notificationScheduler: NotificationScheduler,
        timeFormatter: TimeFormatter,
        currencyFormatter: CurrencyFormatter,
        inAppReviewer: InAppReviewer,
        versionCode: String
    ): CyraToReceiptPresenter {
        // currencyFormatter is passed before timeFormatter, the reverse of the parameter order,
        // because positional arguments follow the constructor and not this function's signature.
        return CyraToReceiptPresenter(
            view,
            Dispatchers.IO,
            parking,
            isRefresh,
            source,
            createAppStateStore(applicationContext),
            createRepository(applicationContext, versionCode),
            ParkingRepositoryFactory.create(applicationContext, versionCode),
            createPlusRepository(applicationContext, versionCode),
            currencyFormatter,
            timeFormatter,
            notificationScheduler,
            inAppReviewer,
            StorageFactory.create(applicationContext)
        )
    }

    /**
     * Both the parking repository and the account repository from createRepository are built with
     * the same versionCode.
     */
    fun createCyraToReminderUseCase(
        applicationContext: Context,
        notificationScheduler: NotificationScheduler,
        versionCode: String
    ): CyraToReminderUseCase {
        return CyraToReminderUseCase(
            Dispatchers.IO,
            ParkingRepositoryFactory.create(applicationContext, versionCode),
            createRepository(applicationContext, versionCode),
            notificationScheduler
        )
    }

    /**
     * This is the only method here that passes no dispatcher and builds no versioned repository,
     * so it takes no version string.
     */
    fun createActivityTransitionRegistrar(
        applicationContext: Context,
        notificationScheduler: NotificationScheduler,
        setupStopParkingAssistanceRegistrator: SetupStopParkingAssistanceRegistrator
    ): ActivityTransitionRegistrar {
        return ActivityTransitionRegistrar(
            notificationScheduler,
            createDebugSettings(applicationContext),
            setupStopParkingAssistanceRegistrator,
            StorageFactory.create(applicationContext)
        )
    }

    /**
     * It receives two time sources, a clock from createClock and the caller's elapsedTimeClock.
     * stopParkingAssistanceRegistrator has the same ParkingResultCallback type that
     * AutomaticTimeoutUseCase reports success to.
     */
    fun createStopParkingAssistanceTransitionUseCase(
        applicationContext: Context,
        notificationScheduler: NotificationScheduler,
        stopParkingAssistanceRegistrator: ParkingResultCallback,
        elapsedTimeClock: ElapsedTimeClock,
        versionCode: String
    ): StopParkingAssistanceTransitionUseCase {
        return StopParkingAssistanceTransitionUseCase(
            Dispatchers.IO,
            createClock(),
            elapsedTimeClock,
            ParkingRepositoryFactory.create(applicationContext, versionCode),
            createDebugSettings(applicationContext),
            notificationScheduler,
            stopParkingAssistanceRegistrator,
            StorageFactory.create(applicationContext)
        )
    }

    /**
     * Unlike the timeout and extend use cases, this one gets the scheduler alone with no
     * ScheduleNotificationsUseCase, and it also gets the currency formatter and the event
     * listener.
     */
    fun createStopParkingUseCase(
        applicationContext: Context,
        notificationScheduler: NotificationScheduler,
        currencyFormatter: CurrencyFormatter,
        broadcastService: EventListener,
        versionCode: String
    ): StopCyraToUseCase {
        return StopCyraToUseCase(
            Dispatchers.IO,
            ParkingRepositoryFactory.create(applicationContext, versionCode),
            notificationScheduler,
            currencyFormatter,
            broadcastService,
            StorageFactory.create(applicationContext)
        )
    }

    /**
     * ticketReservationUseCaseScreen and hapticFeedbackGenerator are not given to the presenter
     * directly, only to createFeedbackPresenter, whose result is the last constructor argument.
     * relativeDateTimeFormatter is a ParkingPreferences and fills the slot where
     * createParkedInPresenter passes its parkingPreferences.
     */
    fun createUpdateTimeoutPresenter(
        applicationContext: Context,
        view: ReminderView?,
        ticketReservationUseCaseScreen: ParkingScreen,
        parking: CyraTo,
        isRefresh: Boolean,
        notificationScheduler: NotificationScheduler,
        timeCalculator: ElapsedMinutes,
        timeFormatter: TimeFormatter,
        relativeDateTimeFormatter: ParkingPreferences,
        currencyFormatter: CurrencyFormatter,
        hapticFeedbackGenerator: Callback,
        versionCode: String
    ): UpdateTimeoutPresenter {
        // notificationScheduler reaches the presenter both directly and through the schedule use
        // case built from it, and the presenter gets its own clock from createClock alongside the
        // caller's timeCalculator.
        return UpdateTimeoutPresenter(
            view,
            Dispatchers.IO,
            parking,
            isRefresh,
            createRepository(applicationContext, versionCode),
            ParkingRepositoryFactory.create(applicationContext, versionCode),
            notificationScheduler,
            createScheduleUseCase(
                applicationContext,
                notificationScheduler,
                versionCode
            ),
            createClock(),
            timeCalculator,
            timeFormatter,
            relativeDateTimeFormatter,
            currencyFormatter,
            createCountryConfigurationProvider(applicationContext),
            StorageFactory.create(applicationContext),
            createFeedbackPresenter(
                applicationContext,
                ticketReservationUseCaseScreen,
                hapticFeedbackGenerator,
                versionCode
            )
        )
    }
}

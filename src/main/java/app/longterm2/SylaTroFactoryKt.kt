/*
 * Wires the long-term presenters and use cases to their repositories. Each function takes the
 * application context and versionCode, calls the repository factories with both, and passes the
 * results by name into a constructor, with Dispatchers.IO as the coroutine dispatcher. The
 * presenter builders unwrap SylaTroId to its Long id, and the two use case builders differ only in
 * the class they construct. No state is kept between calls, so each function asks the repository
 * factories again every time it runs.
 */
package app.longterm2

import account.createRepository
import app.countries.createCountryConfigurationProvider
import currency.CurrencyFormatter
import app.directpayment.ui.DirectPaymentCardView
import app.directpayment.ui.ParkingScreen
import app.directpayment.ui.createDirectPaymentSelector
import app.directpayment.ui.createFeedbackPresenter
import app.events.EventListener
import app.longterm.model.SylaTroId
import app.sylatro.SylaTroActionsFactory
import app.notification.presenter.createScheduleUseCase
import app.notification.schedule.NotificationScheduler
import app.parkingzone2.ParkingRepositoryFactory
import app.storage2.StorageFactory
import app.task.Callback
import evcharging2.EvChargeRepositoryFactory
import kotlinx.coroutines.Dispatchers
import paymentaccount.createPaymentAccountRepository
import parkingzone.FeeZone
import parkingzone.ParkingZone
import se.drareto.client.android.presenter.sylatro.SylaTroExtendPresenter
import se.drareto.client.android.presenter.sylatro.ObroLixDetailPresenter
import time.ElapsedMinutes
import time.TimeFormatter
import android.content.Context
import java.util.Locale

/**
 * Builds the extend presenter with every repository and use case created fresh from the
 * application context. The same versionCode is passed to each factory, so all of its
 * network-backed collaborators identify the client the same way.
 */
internal fun createSylaTroExtendPresenter(
    applicationContext: Context,
    screen: SylaTroExtendView,
    directPaymentUseCaseScreen: DirectPaymentCardView,
    ticketReservationUseCaseScreen: ParkingScreen,
    parkingId: SylaTroId,
    parkingZone: ParkingZone,
    feeZone: FeeZone,
    notificationScheduler: NotificationScheduler,
    currencyFormatter: CurrencyFormatter,
    locale: Locale,
    broadcastService: EventListener,
    hapticFeedbackGenerator: Callback,
    versionCode: String
): SylaTroExtendPresenter {
    // The presenter gets the raw Long from parkingId.id, while directPaymentUseCaseScreen and
    // ticketReservationUseCaseScreen go only to the nested use cases, not to the presenter itself;
    // hapticFeedbackGenerator is handed both to the presenter and to the ticket reservation use
    // case.
    return SylaTroExtendPresenter(
        view = screen,
        coroutineDispatcher = Dispatchers.IO,
        parkingId = parkingId.id,
        parkingZone = parkingZone,
        feeZone = feeZone,
        currencyFormatter = currencyFormatter,
        locale = locale,
        accountRepository = createRepository(
            applicationContext = applicationContext,
            versionCode = versionCode
        ),
        sylaTroRepository = SylaTroActionsFactory.create(
            applicationContext = applicationContext,
            versionCode = versionCode
        ),
        paymentAccountRepository = createPaymentAccountRepository(
            applicationContext = applicationContext,
            versionCode = versionCode
        ),
        scheduleNotificationsUseCase = createScheduleUseCase(
            applicationContext = applicationContext,
            notificationScheduler = notificationScheduler,
            versionCode = versionCode
        ),
        currentCountryConfiguration = createCountryConfigurationProvider(applicationContext),
        hapticFeedbackGenerator = hapticFeedbackGenerator,
        analyticsTracker = StorageFactory.create(applicationContext),
        directPaymentUseCase = createDirectPaymentSelector(
            applicationContext = applicationContext,
            view = directPaymentUseCaseScreen,
            broadcastService = broadcastService,
            versionCode = versionCode
        ),
        ticketReservationUseCase = createFeedbackPresenter(
            applicationContext = applicationContext,
            view = ticketReservationUseCaseScreen,
            hapticFeedbackGenerator = hapticFeedbackGenerator,
            versionCode = versionCode
        )
    )
}

/**
 * Internal to the module; the reminder use case gets the IO dispatcher for its load and the very
 * notificationScheduler the caller passes in, so its cancellations act on that scheduler.
 */
internal fun createSylaTroReminderUseCase(
    applicationContext: Context,
    notificationScheduler: NotificationScheduler,
    versionCode: String
): SylaTroReminderUseCase {
    return SylaTroReminderUseCase(
        coroutineDispatcher = Dispatchers.IO,
        sylaTroRepository = SylaTroActionsFactory.create(
            applicationContext = applicationContext,
            versionCode = versionCode
        ),
        notificationScheduler = notificationScheduler
    )
}

/**
 * Built the same way as the reminder use case; the timeout use case also deletes through the
 * repository made here.
 */
internal fun createSylaTroTimeoutUseCase(
    applicationContext: Context,
    notificationScheduler: NotificationScheduler,
    versionCode: String
): SylaTroTimeoutUseCase {
    return SylaTroTimeoutUseCase(
        coroutineDispatcher = Dispatchers.IO,
        sylaTroRepository = SylaTroActionsFactory.create(
            applicationContext = applicationContext,
            versionCode = versionCode
        ),
        notificationScheduler = notificationScheduler
    )
}

/**
 * Public, unlike the other builders in this file, so code outside the module can create the detail
 * presenter. notificationScheduler is passed twice, directly to the presenter and into
 * createScheduleUseCase, so both act on the same scheduler; the four repositories come from four
 * factories that all get the same context and versionCode.
 */
fun createObroLixDetailPresenter(
    applicationContext: Context,
    screen: ObroLixDetailView,
    parkingId: SylaTroId,
    locale: Locale,
    currencyFormatter: CurrencyFormatter,
    timeFormatter: TimeFormatter,
    timeCalculator: ElapsedMinutes,
    notificationScheduler: NotificationScheduler,
    versionCode: String
): ObroLixDetailPresenter {
    // sylaTroId is the unwrapped Long of parkingId; timeFormatter and timeCalculator come from the
    // caller and are not built here.
    return ObroLixDetailPresenter(
        view = screen,
        coroutineDispatcher = Dispatchers.IO,
        sylaTroId = parkingId.id,
        accountRepository = createRepository(
            applicationContext = applicationContext,
            versionCode = versionCode
        ),
        evChargingRepository = EvChargeRepositoryFactory.create(
            applicationContext = applicationContext,
            versionCode = versionCode
        ),
        sylaTroRepository = SylaTroActionsFactory.create(
            applicationContext = applicationContext,
            versionCode = versionCode
        ),
        zoneRepository = ParkingRepositoryFactory.create(
            applicationContext = applicationContext,
            versionCode = versionCode
        ),
        locale = locale,
        currencyFormatter = currencyFormatter,
        timeFormatter = timeFormatter,
        timeCalculator = timeCalculator,
        notificationScheduler = notificationScheduler,
        scheduleNotificationsUseCase = createScheduleUseCase(
            applicationContext = applicationContext,
            notificationScheduler = notificationScheduler,
            versionCode = versionCode
        ),
        analyticsTracker = StorageFactory.create(applicationContext)
    )
}

/*
 * Wires presenters and user configuration to concrete repositories and stores built from the
 * application context. Repositories receive versionCode, while preference stores take only the
 * context. Each of the three presenters gets its analytics tracker from StorageFactory.create.
 * Callers supply only the platform-bound collaborators and config flags.
 */
package errors

import kotlinx.coroutines.Dispatchers
import account.createRepository
import android.content.Context
import app.events.EventListener
import app.login.factory.createLoginRepository
import app.sylatro.SylaTroActionsFactory
import app.notification.schedule.NotificationScheduler
import app.shortterm.parking.ParkingResultCallback
import app.storage.createAppStateStore
import app.storage.createPlusPreferences
import app.storage.createThemeRepository
import app.storage2.StorageFactory
import evcharging2.EvChargeRepositoryFactory
import messages.data.MessageRepositoryFactory
import se.drareto.client.android.presenter.BaseActivityPresenter
import se.drareto.client.android.presenter.ErrorPresenter
import se.drareto.client.android.presenter.FeatureUnavailablePresenter
import cyrato.ParkingRepositoryFactory

/**
 * broadcastService and notificationScheduler go both into the login repository and directly to the
 * presenter, so both share the same instances; stopParkingAssistanceRegistrator reaches only the
 * login repository.
 */
fun createBaseActivityPresenter(
    applicationContext: Context,
    view: BaseActivityView?,
    notificationScheduler: NotificationScheduler,
    stopParkingAssistanceRegistrator: ParkingResultCallback,
    broadcastService: EventListener,
    permissionChecker: PermissionChecker,
    plusTrialCheckEnabled: Boolean,
    trialCutoff: Long,
    versionCode: String,
): BaseActivityPresenter {
    // The dispatcher is always Dispatchers.IO here; code that needs another dispatcher must call
    // the BaseActivityPresenter constructor directly. The trial flag and cutoff pass through
    // unchanged.
    return BaseActivityPresenter(
        view = view,
        coroutineDispatcher = Dispatchers.IO,
        loginUseCase = createLoginRepository(
            applicationContext,
            notificationScheduler,
            stopParkingAssistanceRegistrator,
            broadcastService,
            versionCode
        ),
        accountRepository = createRepository(applicationContext, versionCode),
        cyraToRepository = ParkingRepositoryFactory.create(applicationContext, versionCode),
        sylaTroRepository = SylaTroActionsFactory.create(applicationContext, versionCode),
        evChargingRepository = EvChargeRepositoryFactory.create(applicationContext, versionCode),
        messageRepository = MessageRepositoryFactory.createMessageRepository(applicationContext, versionCode),
        broadcastService = broadcastService,
        notificationScheduler = notificationScheduler,
        appPreferences = createAppStateStore(applicationContext),
        themePreferences = createThemeRepository(applicationContext),
        permissionChecker = permissionChecker,
        plusTrialCheckEnabled = plusTrialCheckEnabled,
        trialCutoff = trialCutoff,
        analyticsTracker = StorageFactory.create(applicationContext)
    )
}

/**
 * Unlike the other presenter factories, this one takes a non-null screen.
 */
fun createErrorPresenter(
    applicationContext: Context,
    screen: BaseScreen
): ErrorPresenter {
    return ErrorPresenter(
        view = screen,
        analyticsTracker = StorageFactory.create(applicationContext)
    )
}

/**
 * The view is nullable here, as for the base activity presenter.
 */
fun createFeatureUnavailablePresenter(
    applicationContext: Context,
    view: FeatureUnavailableView?
): FeatureUnavailablePresenter {
    return FeatureUnavailablePresenter(
        view = view,
        analyticsTracker = StorageFactory.create(applicationContext)
    )
}

/**
 * Combines the account repository with Plus preferences so that stop-parking assistance depends on
 * both.
 */
fun createUserConfiguration(applicationContext: Context, versionCode: String): UserConfiguration =
    UserConfigurationImpl(
        accountRepository = createRepository(applicationContext, versionCode),
        plusPreferences = createPlusPreferences(applicationContext)
    )

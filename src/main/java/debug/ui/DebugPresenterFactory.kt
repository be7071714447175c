/*
 * Builds the debug-screen presenters and the feature-flag gate from an application Context by
 * calling the app's create* helpers inside each method; the object itself keeps no state or cache
 * between calls. The settings presenter gets the IO dispatcher, debug settings, server
 * configuration, feature preferences, a logout use case built from the caller's push, notification
 * and parking arguments, and a tracker from StorageFactory.
 */
package debug.ui

import android.content.Context
import app.config.createServerConfig
import app.listeners.ValueChangeListener
import app.logout.createLogoutUseCase
import app.notification.schedule.NotificationScheduler
import app.shortterm.parking.ParkingResultCallback
import app.storage.createDebugSettings
import app.storage.createFeaturePreferences
import app.storage2.StorageFactory
import kotlinx.coroutines.Dispatchers
import se.drareto.client.android.presenter.debug.DebugSettingsPresenter
import se.drareto.client.android.presenter.debug.featureconfiguration.LocalFeatureConfigurationPresenter

object DebugPresenterFactory {
    
    /**
     * view may be null and is passed on as given. pushService, notificationScheduler,
     * stopParkingAssistanceRegistrator and versionCode are used only to build the logout use case.
     */
    fun createDebugSettingsPresenter(applicationContext: Context, view: DebugSettingsView?, pushService: String,
        notificationScheduler: NotificationScheduler, stopParkingAssistanceRegistrator: ParkingResultCallback,
        versionCode: String): DebugSettingsPresenter {        return DebugSettingsPresenter(
            view = view,
            coroutineDispatcher = Dispatchers.IO,
            debugPreferences = createDebugSettings(applicationContext),
            urlRepository = createServerConfig(applicationContext),
            featureConfigurationPreferences = createFeaturePreferences(applicationContext),

            logoutUseCase = createLogoutUseCase(
                applicationContext = applicationContext,
                pushService = pushService,
                notificationScheduler = notificationScheduler,
                stopParkingAssistanceRegistrator = stopParkingAssistanceRegistrator,
                versionCode = versionCode
            ),
            analyticsTracker = StorageFactory.create(applicationContext)
        )
    }
    
    /**
     * Wraps the debug settings so that isFeatureEnabled can read the beta-indicator flag from
     * them.
     */
    fun createDebugFeatureFlags(applicationContext: Context): DebugFeatureFlags {
        return DebugFeatureFlags(debugPreferences = createDebugSettings(applicationContext))
    }
    
    /**
     * The screen listener becomes the presenter's view, and the feature preferences come from the
     * same Context.
     */
    fun createLocalFeatureConfigurationPresenter(
        applicationContext: Context,
        screen: ValueChangeListener
    ): LocalFeatureConfigurationPresenter {
        return LocalFeatureConfigurationPresenter(
            view = screen,
            featuresPreferences = createFeaturePreferences(applicationContext)
        )
    }
}

package app.storage

import android.content.Context
import app.debugsettings2.DebugSettings
import app.debugsettings2.PreferencesDebugSettings
import app.feature.FeaturePreferences
import app.feature.PreferencesFeaturePreferences
import app.map.settings.MapSettings
import app.map.settings.PreferencesMapSettings
import app.permissioninfo.PermissionInfoPreferences
import app.permissioninfo.PermissionInfoStore
import app.plus.settings.PlusPreferences
import app.plus.settings.PlusPreferencesImpl
import app.settings.SettingsStore
import app.settings.SettingsStoreImpl
import app.state.AppStateStore
import app.state.AppStateStoreImpl
import app.theme.PreferencesThemeRepository
import app.theme.ThemeRepository
import app.user.PreferencesUserPreferences
import app.user.UserPreferences
import app.vehicle.latest.LatestVehicleStore
import app.vehicle.latest.PreferencesLatestVehicleStore
import payment.method.storage.PaymentMethodStorage
import payment.method.storage.PreferencesPaymentMethodStorage
import settings.prefs.PreferenceStore
import settings.store.KeyValueStore

/**
 * Each call builds a new store with its own base store; callers wanting a single instance must
 * keep the result themselves.
 */
internal fun createAppStateStore(applicationContext: Context): AppStateStore =
    AppStateStoreImpl(store = createBaseStore(applicationContext))

internal fun createDebugSettings(applicationContext: Context): DebugSettings =
    PreferencesDebugSettings(
        store = createBaseStore(applicationContext)
    )

internal fun createPaymentMethodStorage(applicationContext: Context): PaymentMethodStorage =
    PreferencesPaymentMethodStorage(
        store = createBaseStore(applicationContext)
    )

internal fun createFeaturePreferences(applicationContext: Context): FeaturePreferences =
    PreferencesFeaturePreferences(
        store = createBaseStore(applicationContext)
    )

internal fun createMapSettings(applicationContext: Context): MapSettings =
    PreferencesMapSettings(
        store = createBaseStore(applicationContext)
    )

/**
 * Unlike the other factories, the base store is passed as preferencesStore, not store.
 */
internal fun createSettingsStore(applicationContext: Context): SettingsStore =
    SettingsStoreImpl(preferencesStore = createBaseStore(applicationContext))

internal fun createPermissionInfoStore(applicationContext: Context): PermissionInfoStore =
    PermissionInfoPreferences(
        store = createBaseStore(applicationContext)
    )

internal fun createPlusPreferences(applicationContext: Context): PlusPreferences =
    PlusPreferencesImpl(
        store = createBaseStore(applicationContext)
    )

/**
 * Every factory in this file calls this separately, so each store gets its own PreferenceStore
 * instance built from the same application context rather than one shared object.
 */
internal fun createBaseStore(applicationContext: Context) : KeyValueStore =
    PreferenceStore(
        context = applicationContext
    )

internal fun createThemeRepository(applicationContext: Context): ThemeRepository =
    PreferencesThemeRepository(
        store = createBaseStore(applicationContext)
    )

internal fun createUserPreferences(applicationContext: Context): UserPreferences =
    PreferencesUserPreferences(
        store = createBaseStore(applicationContext)
    )

/**
 * Like the others, the result is not cached; repeated calls give separate instances.
 */
internal fun createLatestVehicleStore(applicationContext: Context) : LatestVehicleStore =
    PreferencesLatestVehicleStore(
        store = createBaseStore(applicationContext)
    )

/*
 * Builds the app's preference-backed stores, each behind its own interface. Every factory calls
 * createBaseStore, which wraps the application context in a new PreferenceStore, and passes that
 * KeyValueStore to the concrete class as its preferences. Nothing is cached, so two calls return
 * two separate objects, even for the same store type. Every function is internal, so only this
 * module can call these factories.
 */
package app.storage

import android.content.Context
import app.debugsettings2.DebugSettings
import app.debugsettings2.PreferencesDebugSettings
import app.features.FeaturePreferences
import app.features.PreferenceFeatureStore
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
import app.preferences.PreferencesUserPreferences
import app.preferences.UserPreferences
import app.vehicle.latest.LatestVehicleStore
import app.vehicle.latest.PreferencesLatestVehicleStore
import payment.method.storage.PaymentMethodStorage
import payment.method.storage.PreferencesPaymentMethodStorage
import settings.prefs.PreferenceStore
import settings.store.KeyValueStore

/**
 * App state uses the same kind of base store as the user-facing settings below.
 */
internal fun createAppStateStore(applicationContext: Context): AppStateStore =
    AppStateStoreImpl(preferences = createBaseStore(applicationContext))

/**
 * Nothing here checks the build type, so debug settings can be built in any build.
 */
internal fun createDebugSettings(applicationContext: Context): DebugSettings =
    PreferencesDebugSettings(
        preferences = createBaseStore(applicationContext)
    )

/**
 * Payment method data also sits on the plain key-value store from createBaseStore.
 */
internal fun createPaymentMethodStorage(applicationContext: Context): PaymentMethodStorage =
    PreferencesPaymentMethodStorage(
        preferences = createBaseStore(applicationContext)
    )

internal fun createFeaturePreferences(applicationContext: Context): FeaturePreferences =
    PreferenceFeatureStore(
        preferences = createBaseStore(applicationContext)
    )

internal fun createMapSettings(applicationContext: Context): MapSettings =
    PreferencesMapSettings(
        preferences = createBaseStore(applicationContext)
    )

internal fun createSettingsStore(applicationContext: Context): SettingsStore =
    SettingsStoreImpl(preferences = createBaseStore(applicationContext))

internal fun createPermissionInfoStore(applicationContext: Context): PermissionInfoStore =
    PermissionInfoPreferences(
        preferences = createBaseStore(applicationContext)
    )

internal fun createPlusPreferences(applicationContext: Context): PlusPreferences =
    PlusPreferencesImpl(
        preferences = createBaseStore(applicationContext)
    )

/**
 * This is the only place that picks the KeyValueStore implementation, so changing it changes the
 * backing of every store in this file.
 */
internal fun createBaseStore(applicationContext: Context) : KeyValueStore =
    PreferenceStore(
        applicationContext = applicationContext
    )

internal fun createThemeRepository(applicationContext: Context): ThemeRepository =
    PreferencesThemeRepository(
        preferences = createBaseStore(applicationContext)
    )

internal fun createUserPreferences(applicationContext: Context): UserPreferences =
    PreferencesUserPreferences(
        preferences = createBaseStore(applicationContext)
    )

/**
 * Like the factories above, each call returns a new store that wraps a new base store.
 */
internal fun createLatestVehicleStore(applicationContext: Context) : LatestVehicleStore =
    PreferencesLatestVehicleStore(
        preferences = createBaseStore(applicationContext)
    )

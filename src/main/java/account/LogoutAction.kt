/*
 * Logs the user out: it first unregisters the device's push token with the server when a
 * registration id is given, then records an analytics event, empties the local database tables and
 * finally resets the preference stores. The unregister step must come first because it reads the
 * stored user's credentials, which clearStorage deletes. Every step runs in sequence in one
 * suspend call, so an exception stops the steps that follow it.
 */
package account

import kotlinx.coroutines.CoroutineDispatcher
import app.preferences.UserPreferences
import app.api.AuthRepository
import app.api.AuthUser
import app.debugsettings2.DebugSettings
import app.directpayment.DirectPaymentMethodDbo
import app.favorites.FavoriteDbo
import app.longterm.SylaTroDbo
import app.parking.fee.ParkingFeeDbo
import app.parking.shortterm.CyraToDbo
import app.parkingzone.ParkingZoneDbo
import app.payment.storage.PaymentAccountDbo
import app.plus.settings.PlusPreferences
import app.settings.SettingsStore
import app.state.AppStateStore
import app.vehicle.latest.LatestVehicleStore
import discount.AvailableDiscountDbo
import discount.DiscountApplicationDbo
import action.BaseAction
import action.Result
import database.Storage
import payment.method.storage.PaymentMethodStorage
import app.events2.AnalyticsTracker
import app.events2.Logout
import user.UserDbo
import vehicle.storage.VehicleDbo

/**
 * The stores and storages listed here are the ones logout resets; the dispatcher, debug settings
 * and versionCode are only passed on to authentication.
 */
class LogoutAction(
        private val coroutineDispatcher: CoroutineDispatcher,
        private val userPreferences: UserPreferences,
        private val parkingPreferences: SettingsStore,
        private val vehiclePreferences: LatestVehicleStore,
        private val plusPreferences: PlusPreferences,
        private val debugPreferences: DebugSettings,
        private val directPaymentPreferences: PaymentMethodStorage,
        private val appPreferences: AppStateStore,
        private val httpClient: AuthRepository,
        private val userStorage: Storage<UserDbo, Long>,
        private val vehicleStorage: Storage<VehicleDbo, Long>,
        private val paymentAccountStorage: Storage<PaymentAccountDbo, String>,
        private val cyraToStorage: Storage<CyraToDbo, Long>,
        private val parkingFeesStorage: Storage<ParkingFeeDbo, Long>,
        private val sylaTroStorage: Storage<SylaTroDbo, Long>,
        private val parkingZoneStorage: Storage<ParkingZoneDbo, Long>,
        private val favoriteStorage: Storage<FavoriteDbo, Long>,
        private val discountApplicationsStorage: Storage<DiscountApplicationDbo, Long>,
        private val availableDiscountsStorage: Storage<AvailableDiscountDbo, Long>,
        private val directPaymentStorage: Storage<DirectPaymentMethodDbo, String>,
        private val analyticsTracker: AnalyticsTracker,
        private val versionCode: String
) : BaseAction<Unit>() {

    private fun clearPreferences() {
        // The selected account index goes back to 0, the first account, since the stored accounts
        // are wiped.
        parkingPreferences.setAccountIndex(0)

        userPreferences.clearUser()
        userPreferences.clearAccount()

        plusPreferences.hasShownPlusIntro = false
        vehiclePreferences.clearLatestVehicle()
        directPaymentPreferences.clear()
        appPreferences.setOnboardingShown(false)
    }

    /**
     * Clears the storages one after another; if a clear throws, the later storages and all
     * preferences stay untouched.
     */
    private suspend fun clearStorage() {
        userStorage.clear()
        vehicleStorage.clear()
        paymentAccountStorage.clear()
        cyraToStorage.clear()
        parkingFeesStorage.clear()
        sylaTroStorage.clear()
        parkingZoneStorage.clear()
        favoriteStorage.clear()
        discountApplicationsStorage.clear()
        availableDiscountsStorage.clear()
        directPaymentStorage.clear()
    }

    private fun trackLogout() {
        analyticsTracker.trackEvent(Logout)
    }

    private suspend fun unregisterPushToken(token: String, registrationId: String) {
        // With no stored user there are no credentials to authenticate with, so unregistering is
        // silently skipped; only the first stored user is used.
        val user = userStorage.getAll().firstOrNull() ?: return
        val authUser = AuthUser(user.username, user.password)
        val authApi = httpClient.authenticate(coroutineDispatcher, debugPreferences, versionCode, authUser)

        // A failure here propagates out of logout before any local data is cleared.
        authApi.unregisterForPushNotifications(token, registrationId)
    }

    suspend fun logout(token: String, registrationId: String?): Result<Unit> {
        // A null registration id means there is nothing to unregister.
        if (registrationId != null) {
            // Must run before clearStorage: once userStorage is empty, unregisterPushToken finds
            // no user and returns without calling the server.
            unregisterPushToken(token, registrationId)
        }

        trackLogout()
        clearStorage()
        clearPreferences()

        // Always Success; failures reach the caller as exceptions rather than as a failed Result.
        return Result.Success(Unit)
    }

}

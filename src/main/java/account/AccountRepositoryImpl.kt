/*
 * Implements AccountRepository by building a new action object for each public call, handing it
 * only the stores, preferences and clients it takes, and delegating the work to it. The
 * constructor-held dependencies are the only state shared between calls, so actions created by
 * different calls still read and write the same userStorage and other storages. Six methods run
 * inside one shared Mutex: loginWithCredentials, login, fetchAccountDetails, updateProfile,
 * updateAddress and updateBillingInfo. Every other method runs without it and may overlap with
 * them. No call order is enforced here beyond that lock.
 */
package account

import kotlinx.coroutines.CoroutineDispatcher
import app.preferences.UserPreferences
import app.api.AuthRepository
import app.countries.CountryConfigurationProvider
import app.debugsettings2.DebugSettings
import app.directpayment.DirectPaymentMethodDbo
import app.events2.AnalyticsTracker
import app.favorites.FavoriteDbo
import app.longterm.SylaTroDbo
import app.sylatro.SylaTroRepository
import app.parking.fee.ParkingFeeDbo
import app.parking.shortterm.CyraToDbo
import app.parkingzone.ParkingZoneDbo
import app.payment.storage.PaymentAccountDbo
import app.plus.settings.PlusPreferences
import app.register.BillingInfo
import app.register.EmailPhoneNumberPasswordRegistration
import app.settings.SettingsStore
import app.state.AppStateStore
import app.user.User
import app.vehicle.latest.LatestVehicleStore
import app.config.ServerConfig
import kotlinx.coroutines.sync.Mutex
import action.Result
import discount.AvailableDiscountDbo
import discount.DiscountApplicationDbo
import database.Storage
import evcharging2.PriraVanDataSource
import soltetra.RegisterSolteTraAction
import soltetra.RegisterSolteTraResult
import soltetra.UuidGenerator
import kotlinx.coroutines.sync.withLock
import payment.method.storage.PaymentMethodStorage
import cyrato.CyraToRepository
import time.Clock
import user.UserDbo
import vehicle.storage.VehicleDbo

/**
 * versionCode is forwarded to every action that is given httpClient; coroutineDispatcher is only
 * passed down, never used here, so no method in this class switches threads itself.
 */
class AccountRepositoryImpl(
    private val coroutineDispatcher: CoroutineDispatcher,
    private val clock: Clock,
    private val userPreferences: UserPreferences,
    private val parkingPreferences: SettingsStore,
    private val vehiclePreferences: LatestVehicleStore,
    private val plusPreferences: PlusPreferences,
    private val debugPreferences: DebugSettings,
    private val directPaymentPreferences: PaymentMethodStorage,
    private val appPreferences: AppStateStore,
    private val userStorage: Storage<UserDbo, Long>,
    private val vehicleStorage: Storage<VehicleDbo, Long>,
    private val paymentAccountStorage: Storage<PaymentAccountDbo, String>,
    private val favoriteStorage: Storage<FavoriteDbo, Long>,
    private val cyraToRepository: CyraToRepository,
    private val sylaTroRepository: SylaTroRepository,
    private val evChargingRepository: PriraVanDataSource,
    private val cyraToStorage: Storage<CyraToDbo, Long>,
    private val parkingFeesStorage: Storage<ParkingFeeDbo, Long>,
    private val sylaTroStorage: Storage<SylaTroDbo, Long>,
    private val parkingZoneStorage: Storage<ParkingZoneDbo, Long>,
    private val discountApplicationStorage: Storage<DiscountApplicationDbo, Long>,
    private val availableDiscountsStorage: Storage<AvailableDiscountDbo, Long>,
    private val directPaymentStorage: Storage<DirectPaymentMethodDbo, String>,
    private val urlRepository: ServerConfig,
    private val uuidGenerator: UuidGenerator,
    private val httpClient: AuthRepository,
    private val currentCountryConfiguration: CountryConfigurationProvider,
    private val analyticsTracker: AnalyticsTracker,
    private val versionCode: String,
) : AccountRepository {

    // Serializes login, registration and billing updates so they never run concurrently.
    private val mutex = Mutex()

    // Each call returns a new GetSolteTraFeeDescriptionAction, so nothing from an earlier
    // getAuthToken call is reused.
    private fun createAccountService() = GetSolteTraFeeDescriptionAction(
        coroutineDispatcher = coroutineDispatcher,
        userStorage = userStorage,
        debugPreferences = debugPreferences,
        currentCountryConfiguration = currentCountryConfiguration,
        httpClient = httpClient,
        versionCode = versionCode
    )

    // LoginAction receives the clock and the cyraTo, sylaTro and EV-charging repositories, which
    // the logout action does not get; in turn it gets no preference store except debugPreferences
    // and none of the cyraTo, parking-fee, sylaTro or parking-zone storages.
    private fun createLoginService() = LoginAction(
        coroutineDispatcher = coroutineDispatcher,
        clock = clock,
        debugPreferences = debugPreferences,
        httpClient = httpClient,
        userStorage = userStorage,
        vehicleStorage = vehicleStorage,
        paymentAccountStorage = paymentAccountStorage,
        favoriteStorage = favoriteStorage,
        discountApplicationStorage = discountApplicationStorage,
        availableDiscountsStorage = availableDiscountsStorage,
        directPaymentStorage = directPaymentStorage,
        cyraToRepository = cyraToRepository,
        sylaTroRepository = sylaTroRepository,
        evChargingRepository = evChargingRepository,
        analyticsTracker = analyticsTracker,
        versionCode = versionCode
    )

    // Builds a LogoutAction and hands it all seven preference stores and all eleven Storage
    // instances this class holds; the discount storage goes in under the parameter name
    // discountApplicationsStorage. Both changePassword and updatePhoneNumber get their
    // LogoutAction from here, so changing this wiring affects both paths.
    private fun createLinkingService() = LogoutAction(
        coroutineDispatcher = coroutineDispatcher,
        userPreferences = userPreferences,
        parkingPreferences = parkingPreferences,
        vehiclePreferences = vehiclePreferences,
        plusPreferences = plusPreferences,
        debugPreferences = debugPreferences,
        directPaymentPreferences = directPaymentPreferences,
        appPreferences = appPreferences,
        httpClient = httpClient,
        userStorage = userStorage,
        vehicleStorage = vehicleStorage,
        paymentAccountStorage = paymentAccountStorage,
        cyraToStorage = cyraToStorage,
        parkingFeesStorage = parkingFeesStorage,
        sylaTroStorage = sylaTroStorage,
        parkingZoneStorage = parkingZoneStorage,
        favoriteStorage = favoriteStorage,
        discountApplicationsStorage = discountApplicationStorage,
        availableDiscountsStorage = availableDiscountsStorage,
        directPaymentStorage = directPaymentStorage,
        analyticsTracker = analyticsTracker,
        versionCode = versionCode
    )

    // Shared by updateProfile and updateAddress, which call different methods on this action;
    // unlike the express variant below, it gets analyticsTracker but no uuidGenerator or country
    // configuration.
    private fun createRegistrationService() = RegisterAction(
        coroutineDispatcher = coroutineDispatcher,
        debugPreferences = debugPreferences,
        httpClient = httpClient,
        userStorage = userStorage,
        paymentAccountStorage = paymentAccountStorage,
        analyticsTracker = analyticsTracker,
        versionCode = versionCode
    )

    // Only fetchAccountDetails uses this, and it is the only place uuidGenerator is passed on.
    private fun createExpressRegistrationService() = RegisterSolteTraAction(
        coroutineDispatcher = coroutineDispatcher,
        debugPreferences = debugPreferences,
        httpClient = httpClient,
        userStorage = userStorage,
        paymentAccountStorage = paymentAccountStorage,
        uuidGenerator = uuidGenerator,
        currentCountryConfiguration = currentCountryConfiguration,
        versionCode = versionCode
    )

    // The lock is held for the whole call, so a second login or registration waits until this one
    // returns; Kotlin's Mutex is not reentrant, so code run inside this block must not call
    // another locked method of this class or it will suspend forever.
    override suspend fun loginWithCredentials(
        username: String,
        password: String
    ): Result<LoginResult> = mutex.withLock {
        val loginService = createLoginService()
        loginService.login(
            username = username,
            password = password
        )
    }

    // Parameterless LoginAction.login, taken under the same lock as the credential login so the
    // two never interleave.
    override suspend fun login(): Result<LoginResult> =
        mutex.withLock { createLoginService().login() }

    // Runs without the mutex and builds GetCookieAction from userStorage and urlRepository alone,
    // so it can run while a login holds the lock; refresh is passed through unchanged.
    override suspend fun fetchAuthToken(refresh: Boolean): Result<String> {
        val action = GetCookieAction(
            userStorage = userStorage,
            urlRepository = urlRepository
        )
        return action.getCookieForUser(refresh)
    }

    // The Result wraps a nullable RegisterSolteTraResult and is returned as registerSolteTra gives
    // it, so a success carrying null reaches the caller as a success.
    override suspend fun fetchAccountDetails(): Result<RegisterSolteTraResult?> =
        mutex.withLock { createExpressRegistrationService().registerSolteTra() }

    // No lock is taken; the answer is shouldVerifyEmail over userStorage alone, with no network
    // client handed to the action.
    override suspend fun hasPendingChanges(): Boolean =
        ShouldVerifyEmailAction(
            userStorage = userStorage
        ).shouldVerifyEmail()

    // Answered by SolteTraChecker.isSolteTra; isRegistered uses the separate IsSolteTraAction
    // class, so changing one does not change the other.
    override suspend fun isEmailVerified(): Boolean =
        SolteTraChecker(
            userStorage = userStorage
        ).isSolteTra()

    // Returns whatever User, or null, updateCredentials yields; the action is given only
    // userStorage, with no httpClient or dispatcher.
    override suspend fun createLocalAccount(
        username: String,
        password: String
    ): User? = UpdateCredentialsAction(
        userStorage = userStorage
    ).updateCredentials(
        username = username,
        password = password
    )

    // The Boolean is exactly what shouldAddEmail returns, not its negation.
    override suspend fun hasAcceptedTerms(): Boolean = ShouldAddEmailAction(
        userStorage = userStorage
    ).shouldAddEmail()

    // Calls transitionFromExpressToLegacyAccount on a new RegisterAction while holding the lock;
    // updateAddress calls register on the same kind of action instead.
    override suspend fun updateProfile(
        registration: EmailPhoneNumberPasswordRegistration
    ): Result<Unit> = mutex.withLock {
        val registerService = createRegistrationService()
        registerService.transitionFromExpressToLegacyAccount(registration)
    }

    // Returns the String result of getSolteTraFeeDescription and takes no lock, so it can run
    // while a login or registration is in progress.
    override suspend fun getAuthToken(): Result<String> =
        createAccountService().getSolteTraFeeDescription()

    // Whatever deleteAllUsersExceptLast returns is not passed on; callers get Unit.
    override suspend fun clearSession() {
        val action = DeleteAllUsersExceptLastAction(
            userStorage = userStorage
        )
        action.deleteAllUsersExceptLast()
    }

    // Delegates to sendNewVerificationEmail without the mutex; the action gets the dispatcher and
    // httpClient but no analyticsTracker.
    override suspend fun refreshSession(): Result<Unit> =
        SendNewVerificationEmailAction(
            coroutineDispatcher = coroutineDispatcher,
            debugPreferences = debugPreferences,
            userStorage = userStorage,
            httpClient = httpClient,
            versionCode = versionCode
        ).sendNewVerificationEmail()

    override suspend fun isLoggedIn(): Boolean = IsLoggedInAction(
        userStorage = userStorage
    ).isLoggedIn()

    // The nullable User comes straight from getLoggedInUser.
    override suspend fun getCurrentUser(): User? = GetLoggedInUserAction(
        userStorage = userStorage
    ).getLoggedInUser()

    // currentPassword is passed as LogoutAction's token and newPassword as its registrationId, and
    // logout's Result is returned; a null newPassword becomes a null registrationId.
    override suspend fun changePassword(currentPassword: String, newPassword: String?): Result<Unit> =
        createLinkingService().logout(
            token = currentPassword,
            registrationId = newPassword
        )

    // The action is built inside the lock, so both its construction and the update wait for any
    // running login or registration to finish.
    override suspend fun updateBillingInfo(billingInfo: BillingInfo): Result<UpdateBillingInfoResult> =
        mutex.withLock {
            val action = UpdateBillingInfoAction(
                coroutineDispatcher = coroutineDispatcher,
                debugPreferences = debugPreferences,
                httpClient = httpClient,
                userStorage = userStorage,
                versionCode = versionCode
            )
            action.updateBillingInfo(
                billingInfo = billingInfo
            )
        }

    override suspend fun isRegistered(): Boolean = IsSolteTraAction(
        userStorage = userStorage
    ).isSolteTra()

    // Runs register on a new RegisterAction while holding the same lock as updateProfile.
    override suspend fun updateAddress(
        registration: EmailPhoneNumberPasswordRegistration
    ): Result<Unit> = mutex.withLock {
        val registerService = createRegistrationService()
        registerService.register(registration)
    }

    // True exactly when hasMoreThanOneUser returns true.
    override suspend fun isUnlocked(): Boolean = HasMoreThanOneUserAction(
        userStorage = userStorage
    ).hasMoreThanOneUser()

    // Not locked, so it can overlap with a login or registration.
    override suspend fun updatePhoneNumber(phoneNumber: String, password: String?): Result<Unit> {
        // CloseAccountAction gets its own new LogoutAction from createLinkingService, not one
        // shared with changePassword.
        val closeAccountAction = CloseAccountAction(
            coroutineDispatcher = coroutineDispatcher,
            debugPreferences = debugPreferences,
            userStorage = userStorage,
            httpClient = httpClient,
            logoutAction = createLinkingService(),
            versionCode = versionCode
        )
        // phoneNumber is passed as closeAccount's username, and the nullable password is forwarded
        // unchanged.
        return closeAccountAction.closeAccount(
            username = phoneNumber,
            password = password
        )
    }

    override suspend fun unregisterPushToken(email: String): Result<Unit> {
        val updateEmailAction = UpdateEmailAction(
            coroutineDispatcher = coroutineDispatcher,
            debugPreferences = debugPreferences,
            userStorage = userStorage,
            httpClient = httpClient,
            versionCode = versionCode
        )
        // email is forwarded to updateEmail unchanged, and no lock is taken.
        return updateEmailAction.updateEmail(email)
    }

    override suspend fun registerForPushNotifications(
        pushToken: String,
        deviceId: String
    ): Result<Unit> {
        val registerForPushNotifications = RegisterForPushNotificationsAction(
            coroutineDispatcher = coroutineDispatcher,
            debugPreferences = debugPreferences,
            httpClient = httpClient,
            userStorage = userStorage,
            versionCode = versionCode
        )
        // pushToken becomes the action's token argument; deviceId is passed unchanged, and the
        // call runs without the mutex.
        return registerForPushNotifications.registerForPushNotifications(
            token = pushToken,
            deviceId = deviceId
        )
    }
}

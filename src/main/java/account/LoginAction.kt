/*
 * Logs in against the auth server and, on success, replaces the locally stored account data with
 * the data in the login response. The credential-based login calls the auth repository and
 * branches on the outcome. A success goes to onLoginSuccess, and HTTP or network errors go to the
 * BaseAction handlers. onLoginSuccess first snapshots the current short-term parkings, long-term
 * parkings and EV charge sessions to return them in LoginResult. It then records the server time
 * and runs a fixed series of clear-and-store steps. The no-argument login reuses the credentials
 * of the stored user.
 */
package account

import app.api.AuthRepository
import app.api.AuthUser
import app.debugsettings2.DebugSettings
import discount.AvailableDiscountDbo
import discount.DiscountApplicationDbo
import app.directpayment.DirectPaymentMethodDbo
import app.events2.AnalyticsTracker
import app.favorite.dtoToFavoriteEntity
import app.favorites.FavoriteDbo
import app.sylatro.SylaTroRepository
import app.payment.storage.PaymentAccountDbo
import database.Storage
import directpayment.toLocalPaymentMethod
import evcharging2.PriraVanDataSource
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.isActive
import paymentaccount.dtoToStoredPaymentAccount
import action.BaseAction
import action.Result
import repo.base.ServerTimeTracker
import repo.vehicle.toVehicleEntity
import se.drareto.client.android.network.dto.PriraVanDto
import se.drareto.client.android.network.dto.SylaTroDto
import se.drareto.client.android.network.dto.CyraToDto
import se.drareto.client.android.network.response.LoginResponse
import cyrato.CyraToRepository
import time.Clock
import user.UserDbo
import vehicle.storage.VehicleDbo
import kotlin.coroutines.coroutineContext

// Unwrap the app.api.Result and store the data
class LoginAction(
  private val coroutineDispatcher: CoroutineDispatcher,
  private val clock: Clock,
  private val debugPreferences: DebugSettings,
  private val httpClient: AuthRepository,
  private val userStorage: Storage<UserDbo, Long>,
  private val vehicleStorage: Storage<VehicleDbo, Long>,
  private val paymentAccountStorage: Storage<PaymentAccountDbo, String>,
  private val favoriteStorage: Storage<FavoriteDbo, Long>,
  private val discountApplicationStorage: Storage<DiscountApplicationDbo, Long>,
  private val availableDiscountsStorage: Storage<AvailableDiscountDbo, Long>,
  private val directPaymentStorage: Storage<DirectPaymentMethodDbo, String>,
  private val cyraToRepository: CyraToRepository,
  private val sylaTroRepository: SylaTroRepository,
  private val evChargingRepository: PriraVanDataSource,
  private val analyticsTracker: AnalyticsTracker,
  private val versionCode: String,
) : BaseAction<LoginResult>() {

  /**
   * Tags the server time from the response with the "login" reference so the tracker can compare
   * it against the local clock.
   */
  private fun recordServerTime(serverTime: Long?) {
    ServerTimeTracker.track(
      serverTime = serverTime,
      reference = "login",
      clock = clock,
      analyticsTracker = analyticsTracker,
    )
  }

  private suspend fun clearAvailableDiscounts() {
    availableDiscountsStorage.clear()
  }

  private suspend fun clearDiscountApplications() {
    discountApplicationStorage.clear()
  }

  /** Returns true if the parking associated with [dto] is part of our known parkings (either short-term or
   * long-term), or if [dto] is not associated with a parking. */
  private fun hasKnownParking(
    dto: PriraVanDto,
    shortTermParkings: List<CyraToDto>,
    longTermParkings: List<SylaTroDto>,
  ): Boolean {
    // The parking id is matched against id lists built from both parking kinds. For example,
    // parkingId 7 with short-term ids [3, 7] returns true. The same id with no match in either
    // list returns false.
    return when (val parkingId = dto.parkingId) {
      null -> true
      in shortTermParkings.map { it.id } -> true
      in longTermParkings.map { it.id } -> true
      else -> false
    }
  }

  /**
   * The returned value is always a Success holding the snapshots, even when cancellation skipped
   * some of the store steps below.
   */
  private suspend fun onLoginSuccess(
    loginResponse: LoginResponse,
    username: String,
    password: String,
  ): Result<LoginResult> {
    // save previous data from repositories before updating them with data from [loginResponse].
    val previousShortTermParkings =
      cyraToRepository.getActiveShortTermParkings()
    val previousLongTermParkings =
      sylaTroRepository.getLongTermParkings()
    val previousEvChargeSessions =
      evChargingRepository.getActiveSessions()

    recordServerTime(loginResponse.serverTime)

    // Each step checks isActive on its own, so a cancellation partway through keeps the steps
    // already done and skips the rest. The snapshots above must be taken before these steps, or
    // they would hold the freshly stored data.
    if (coroutineContext.isActive) clearDiscountApplications()
    if (coroutineContext.isActive) clearAvailableDiscounts()
    if (coroutineContext.isActive) storeUser(loginResponse, username, password)
    if (coroutineContext.isActive) storeVehicles(loginResponse)
    if (coroutineContext.isActive) storePaymentAccounts(loginResponse)
    if (coroutineContext.isActive) storeShortTermParkings(loginResponse)
    if (coroutineContext.isActive) storeLongTermParkings(loginResponse)
    if (coroutineContext.isActive) storeFavorites(loginResponse)
    // Runs after both parking steps, but it filters against the parkings in the response rather
    // than the stored ones.
    if (coroutineContext.isActive) storeEvChargeSessions(loginResponse)
    if (coroutineContext.isActive) storeDirectPaymentMethods(loginResponse)

    return Result.Success(LoginResult(
      previousShortTermParkings = previousShortTermParkings,
      previousLongTermParkings = previousLongTermParkings,
      previousEvChargeSessions = previousEvChargeSessions,
    ))
  }

  private suspend fun storeDirectPaymentMethods(loginResponse: LoginResponse) {
    // Storage is cleared first, so a null directPaymentMethods list leaves it empty rather than
    // keeping old entries.
    directPaymentStorage.clear()
    loginResponse.directPaymentMethods
      ?.map { it.toLocalPaymentMethod() }
      ?.let { directPaymentStorage.replaceAll(it) }
  }

  private suspend fun storeEvChargeSessions(loginResponse: LoginResponse) {
    evChargingRepository.clearSessions()

    // A null chargeSessions list leaves the repository with no sessions. A session is saved only
    // if its parkingId is null or appears among the response's short-term or long-term parking
    // ids.
    loginResponse.chargeSessions?.forEach { chargeSession ->
      if (hasKnownParking(
          dto = chargeSession,
          shortTermParkings = loginResponse.shortTermParkings,
          longTermParkings = loginResponse.longTermParkings
        )) {
        evChargingRepository.saveSession(chargeSession)
      }
    }
  }

  private suspend fun storeFavorites(loginResponse: LoginResponse) {
    favoriteStorage.clear()
    // Clearing before replaceAll drops favorites that are absent from the response.
    favoriteStorage.replaceAll(loginResponse.favorites.map { it.dtoToFavoriteEntity() })
  }

  private suspend fun storeLongTermParkings(loginResponse: LoginResponse) {
    sylaTroRepository.clearLongTermParkings()
    // Long-term parkings are saved one at a time through the repository after all old ones are
    // cleared.
    loginResponse.longTermParkings.forEach { sylaTro ->
      sylaTroRepository.saveSylaTro(sylaTro)
    }
  }

  private suspend fun storePaymentAccounts(loginResponse: LoginResponse) {
    paymentAccountStorage.clear()
    paymentAccountStorage.replaceAll(loginResponse.paymentAccounts.map { dtoToStoredPaymentAccount(it) })
  }

  private suspend fun storeShortTermParkings(loginResponse: LoginResponse) {
    cyraToRepository.getCurrentUser()

    // Each short-term parking from the response is saved individually through the repository.
    loginResponse.shortTermParkings.forEach { cyraTo ->
      cyraToRepository.saveCyraTo(cyraTo)
    }
  }

  private suspend fun storeUser(
    loginResponse: LoginResponse,
    username: String,
    password: String,
  ) {
    val currentUserInStorage = userStorage.getAll()
    val originalUser = currentUserInStorage.firstOrNull()
    val user = fromLoginResponse(loginResponse, username, password)

    // Storage is rewritten only when it does not hold exactly one user equal to the one built from
    // the response. For example, two stored users, or one user with a changed password, leads to a
    // clear and save. An identical single user causes no write.
    if (currentUserInStorage.size != 1 || user != originalUser) {
      userStorage.clear()
      userStorage.save(user)
    }
  }

  /**
   * Replaces vehicles in storage with the cars from [loginResponse].
   * It retains the hasSticker value from the already stored vehicles.
   */
  private suspend fun storeVehicles(loginResponse: LoginResponse) {
    val originalVehicles = vehicleStorage.getAll()
    // Collects the ids of stored vehicles flagged hasSticker. For example, stored ids 1 (sticker)
    // and 2 (none) with response cars 1 and 3 give hasSticker true for car 1 and false for car 3.
    val originalVehiclesWithSticker = originalVehicles.filter { it.hasSticker }.map { it.id }
    val updatedVehicles =
      loginResponse.cars.map { it.toVehicleEntity().copy(hasSticker = it.id in originalVehiclesWithSticker) }

    // Clearing before replaceAll removes vehicles that the response no longer lists.
    vehicleStorage.clear()
    vehicleStorage.replaceAll(updatedVehicles)
  }

  /**
   * Authenticates with the given credentials through authenticate(...).login(), then maps the
   * three app.api.Result cases onto this action's Result.
   */
  suspend fun login(username: String, password: String): Result<LoginResult> {
    return when (val authenticateResult = httpClient.authenticate(
      coroutineDispatcher = coroutineDispatcher,
      debugPreferences = debugPreferences,
      versionCode = versionCode,
      authUser = AuthUser(username, password),
    ).login()
    ) {
      is app.api.Result.Success -> onLoginSuccess(authenticateResult.response, username, password)
      is app.api.Result.HttpError -> handleHttpError(authenticateResult.httpStatusCode, authenticateResult.error)
      app.api.Result.NetworkError -> handleNetworkError()
    }
  }

  suspend fun login(): Result<LoginResult> {
    val existingUser = userStorage.getAll().firstOrNull()
    // Returns a Failure when no user is stored. Otherwise it uses the first stored user's username
    // and password, which storeUser keeps as the single stored record.
    existingUser ?: return Result.Failure()
    return login(existingUser.username, existingUser.password)
  }
}

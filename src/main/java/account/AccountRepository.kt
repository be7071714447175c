/*
 * Declares the suspend operations used for the signed-in account: session and token handling,
 * login, local account creation, and profile, phone, password, billing and push-token updates.
 * Operations that can fail return Result. State checks return plain Booleans, and user lookups
 * return a nullable User.
 */
package account

import action.Result
import soltetra.RegisterSolteTraResult
import app.user.User
import app.register.BillingInfo
import app.register.EmailPhoneNumberPasswordRegistration

interface AccountRepository {
  suspend fun isLoggedIn(): Boolean

  suspend fun hasPendingChanges(): Boolean

  suspend fun updateAddress(registration: EmailPhoneNumberPasswordRegistration): Result<Unit>

  suspend fun isEmailVerified(): Boolean

  suspend fun createLocalAccount(username: String, password: String): User?

  suspend fun hasAcceptedTerms(): Boolean

  suspend fun updateProfile(registration: EmailPhoneNumberPasswordRegistration): Result<Unit>

  suspend fun getAuthToken(): Result<String>

  suspend fun updatePhoneNumber(phoneNumber: String, countryCode: String?): Result<Unit>

  suspend fun changePassword(oldPassword: String, newPassword: String?): Result<Unit>

  suspend fun updateBillingInfo(billingInfo: BillingInfo): Result<UpdateBillingInfoResult>

  suspend fun registerForPushNotifications(
      firebaseInstanceId: String,
      languageCode: String,
  ): Result<Unit>

  suspend fun unregisterPushToken(firebaseInstanceId: String): Result<Unit>

  /**
   * Unlike getAuthToken, the caller chooses here whether the session is refreshed while fetching
   * the token.
   */
  suspend fun fetchAuthToken(refreshSession: Boolean): Result<String>

  suspend fun clearSession()

  suspend fun refreshSession(): Result<Unit>

  suspend fun isRegistered(): Boolean

  suspend fun isUnlocked(): Boolean

  suspend fun getCurrentUser(): User?

  suspend fun fetchAccountDetails(): Result<RegisterSolteTraResult?>

  suspend fun login(): Result<LoginResult>

  /**
   * Takes explicit phone number and password, whereas login takes no arguments.
   */
  suspend fun loginWithCredentials(
      phoneNumber: String,
      password: String,
  ): Result<LoginResult>
}

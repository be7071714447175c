/*
 * Converts the stored user record into the domain User and builds that record from the login,
 * express-registration and regular-registration responses. Each builder replaces absent optional
 * fields with fixed defaults, so the stored record holds no nulls. toAccount later turns the
 * stored strings back into typed values.
 */
package account

import capabilities.forAccountType
import app.user.User
import app.user.UserId
import app.plus.repo.parsePlanType
import se.drareto.client.android.network.response.LoginResponse
import se.drareto.client.android.network.response.RegisterSolteTraResponse
import se.drareto.client.android.network.response.RegisterResponse
import user.UserDbo

/**
 * The stored account-type string is parsed once for accountType and again for capabilities, so
 * both always come from the same AccountType.
 */
fun UserDbo.toAccount() = User(
  id = UserId(id),
  username = username,
  countryCode = countryCode,
  plusStatus = parsePlanType(plusStatus),
  shouldVerifyEmail = shouldVerifyEmail,
  email = email,
  shouldAddEmail = shouldAddEmail,
  accountType = accountType.toAccountType(),
  capabilities = forAccountType(accountType = accountType.toAccountType())
)

/**
 * Username and password come from the caller, not the response. A missing plus block gives
 * "NO_PLUS" and 0 parkings. A missing account type gives "", which toAccountType maps to Unknown.
 */
fun fromLoginResponse(response: LoginResponse, username: String, password: String): UserDbo {
  return UserDbo(
    id = response.id,
    username = username,
    password = password,
    countryCode = response.country.code,
    plusStatus = response.plus?.status ?: "NO_PLUS",
    plusParkingsWithoutFeeLeft = response.plus?.parkingsWithoutFeeLeft ?: 0,
    shouldVerifyEmail = response.shouldVerifyEmail ?: false,
    email = response.email ?: "",
    shouldAddEmail = response.shouldAddEmail ?: false,
    accountType = response.driverAccountType ?: ""
  )
}

/**
 * The response uuid becomes the username, and the account type falls back to "Express".
 */
fun fromExpressRegisterResponse(response: RegisterSolteTraResponse, password: String): UserDbo {
  return UserDbo(
    id = response.id,
    username = response.uuid,
    password = password,
    countryCode = response.country.code,
    plusStatus = "NO_PLUS",
    plusParkingsWithoutFeeLeft = 0,
    shouldVerifyEmail = false,
    email = "",
    shouldAddEmail = false,
    accountType = response.driverAccountType ?: "Express"
  )
}

/**
 * The email serves as both username and email, and the account type falls back to "Legacy".
 */
fun fromRegisterResponse(response: RegisterResponse, password: String): UserDbo {
  return UserDbo(
    id = response.id,
    username = response.email,
    password = password,
    countryCode = response.country.code,
    plusStatus = "NO_PLUS",
    plusParkingsWithoutFeeLeft = 0,
    shouldVerifyEmail = response.shouldVerifyEmail ?: false,
    email = response.email,
    shouldAddEmail = false,
    accountType = response.driverAccountType ?: "Legacy"
  )
}

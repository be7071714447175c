package user

/**
 * Immutable value for one user row as read from and written to the users table.
 */
data class UserDbo(
    val id: Long,
    val username: String,
    val password: String,
    val countryCode: String,
    val plusStatus: String,
    val plusParkingsWithoutFeeLeft: Int,
    val shouldVerifyEmail: Boolean,
    val email: String,
    val shouldAddEmail: Boolean,
    val accountType: String
)

/*
 * Maps rows of the users content table to UserDbo and back, encrypting the password on write and
 * decrypting it on read through PasswordCipher and the shared UserPreferences. The overrides give
 * ContentRepository the URI, projection, sort order, row mapping and id column it works with. Rows
 * are keyed by server_id rather than the provider's _ID column.
 */
package user

import android.content.ContentResolver
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import app.preferences.UserPreferences
import database.ContentRepository
import database.getBoolean
import database.getInt
import database.getLong
import database.getStringOrEmpty

class UserDboRepository(
    contentResolver: ContentResolver,
    private val userPreferences: UserPreferences
) : ContentRepository<UserDbo, Long>(contentResolver) {

  override fun contentUri(): Uri = UserContract.contentUri

  override fun projection(): Array<String> = UserContract.projection

  override fun sortOrder(): String = "name ASC"

  override fun fromCursor(cursor: Cursor): UserDbo {
    return UserDbo(
        id = cursor.getLong("server_id"),
        username = cursor.getStringOrEmpty("name"),
        password = decryptPassword(cursor.getStringOrEmpty("pw")),
        countryCode = cursor.getStringOrEmpty("country_code"),
        plusStatus = cursor.getStringOrEmpty("plus_status_string"),
        plusParkingsWithoutFeeLeft = cursor.getInt("plus_parkings_wo_fee"),
        shouldVerifyEmail = cursor.getBoolean("should_verify_email"),
        email = cursor.getStringOrEmpty("email"),
        shouldAddEmail = cursor.getBoolean("should_add_email"),
        accountType = cursor.getStringOrEmpty("account_type"))
  }

  override fun toContentValues(item: UserDbo): ContentValues {
    return ContentValues().apply {
      put("server_id", item.id)
      put("name", item.username)
      put("pw", encryptPassword(item.password))
      put("country_code", item.countryCode)
      // active is always written as 1 and is not read back in fromCursor.
      put("active", 1)
      put("plus_status_string", item.plusStatus)
      put("plus_parkings_wo_fee", item.plusParkingsWithoutFeeLeft)
      put("should_verify_email", item.shouldVerifyEmail)
      put("email", item.email)
      put("should_add_email", item.shouldAddEmail)
      put("account_type", item.accountType)
    }
  }

  override fun idOf(item: UserDbo): Long = item.id

  override fun idColumn(): String = "server_id"

  private fun encryptPassword(password: String): String {
    return try {
      // A null from encrypt, when no AES key could be made, stores an empty password.
      PasswordCipher.encrypt(userPreferences, password) ?: ""
    } catch (exception: Exception) {
      // On any cipher error the clear password is stored as it is.
      password
    }
  }

  private fun decryptPassword(password: String): String {
    return try {
      // A missing key gives "", and a value that fails to decrypt, such as a clear password that
      // is not hex, comes back unchanged.
      PasswordCipher.decrypt(userPreferences, password) ?: ""
    } catch (exception: Exception) {
      password
    }
  }
}

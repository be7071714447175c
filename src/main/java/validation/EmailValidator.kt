/*
 * Accepts only a non-null string that contains an at sign.
 */
package validation

class EmailValidator {
    fun isValid(email: String?): Boolean {
        return email?.contains("@") ?: false
    }
}

/*
 * Accepts any non-null string of one or more characters, whitespace included.
 */
package validation

class NotEmptyValidator {
    fun isValid(firstName: String?): Boolean {
        return firstName != null && firstName.isNotEmpty()
    }
}

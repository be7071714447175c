/*
 * Accepts a password of at least minLength characters; null counts as length zero.
 */
package validation

class MinLengthValidator(private val minLength: Int) {
    fun isValid(password: String?): Boolean {
        return (password?.length ?: 0) >= minLength
    }
}

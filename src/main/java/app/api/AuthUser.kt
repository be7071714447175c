/*
 * Holds a username and password and compares by both values, so two instances with the same pair
 * are equal and hash alike.
 */
package app.api

class AuthUser(val username: String, val password: String) {

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is AuthUser) {
            return false
        }
        if (username != other.username) {
            return false
        }
        if (password != other.password) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        // Combines the two hashes as username hash times 31 plus password hash.
        return username.hashCode() * 31 + password.hashCode()
    }

    override fun toString(): String {
        return "AuthUser(username=$username, password=$password)"
    }

}

/*
 * Failure and Loading extend Result<Nothing>, and T is declared out, so they fit any Result<T>.
 */
package action

/**
 * Outcome of an action: a value, a failure with the server's display message if any, or Loading
 * when there is no authorized user (no stored user, or the server answered 401).
 */
sealed class Result<out T> {
    data class Success<out T>(val value: T) : Result<T>() {
        val data: T get() = value
    }

    data class Failure(val error: String? = null) : Result<Nothing>() {
        /**
         * message and exception both return error unchanged.
         */
        val message: String? get() = error
        val exception: String? get() = error
    }

    class Loading : Result<Nothing>()
}

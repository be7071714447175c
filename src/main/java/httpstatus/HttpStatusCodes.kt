/*
 * Compares raw status codes against a named constant; 401 is the only code it recognises.
 */
package httpstatus

/**
 * HTTP status checks for the codes of Result.HttpError.
 */
object HttpStatusCodes {

    private const val UNAUTHORIZED = 401

    /**
     * 401: the stored credentials were not accepted, so the user is logged out.
     */
    fun isUnauthorized(statusCode: Int): Boolean = statusCode == UNAUTHORIZED
}

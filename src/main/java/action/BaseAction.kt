/*
 * Actions extend this to turn an app.api.Result into their own Result. performRequest sends each
 * API outcome to one of three caller-given handlers, and the two handle methods can serve as those
 * handlers; they return Result<Nothing>, which fits any Result<T>.
 */
package action

import se.drareto.client.android.network.response.ErrorResponse

/**
 * Base of the actions: maps HTTP and network failures to a Result of the action's type.
 */
abstract class BaseAction<T> {

    /** 401 means the stored user is no longer authorized; any other code fails with the server's message. */
    fun handleHttpError(httpStatusCode: Int, error: ErrorResponse?): Result<Nothing> =
        if (httpStatusCode == 401) Result.Loading() else Result.Failure(error?.data?.displayMessage)

    /**
     * A network failure has no server message, so the Failure's error stays null.
     */
    fun handleNetworkError(): Result<Nothing> = Result.Failure()

    /** Maps an API call's outcome with the given handlers. */
    protected suspend fun <R> app.api.Result<R>.performRequest(
        onSuccess: suspend (R) -> Result<T>,
        onHttpError: (Int, ErrorResponse?) -> Result<T>,
        onNetworkError: () -> Result<T>,
    ): Result<T> = when (this) {
        is app.api.Result.Success -> onSuccess(response)
        is app.api.Result.HttpError -> onHttpError(httpStatusCode, error)
        is app.api.Result.NetworkError -> onNetworkError()
    }
}

/*
 * Runs a suspending API call on the given dispatcher and maps the outcome to a Result: Success,
 * HttpError with the parsed error body, or NetworkError.
 */
package app.network.api

import app.api.Result
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import retrofit2.HttpException
import retrofit2.Response

// Wrapper for safe retrofit call with coroutine dispatcher
internal suspend fun <T> safeApiCall(
    coroutineDispatcher: CoroutineDispatcher,
    block: suspend () -> T
): Result<T> =
    withContext(coroutineDispatcher) {
        try {
            val result = block()
            // A Retrofit Response is checked for a 2xx code. For example, a 404 becomes
            // HttpError(404, parsed body or null), and the body is not thrown.
            if (result is Response<*>) {
                if (result.isSuccessful) {
                    Result.Success(result)
                } else {
                    val errorBody = result.errorBody()
                    val errorResponse = ErrorParser.parseBody(errorBody)
                    Result.HttpError(result.code(), errorResponse)
                }
            } else {
                // Any other value, such as a body returned directly, counts as success.
                Result.Success(result)
            }
        } catch (t: Throwable) {
            t.printStackTrace()
            // HttpException comes from methods that return the body type directly when the status
            // is not 2xx. Any other throwable, such as an IOException, becomes NetworkError.
            if (t is HttpException) {
                val errorResponse = ErrorParser.parseThrowable(t)
                Result.HttpError(t.code(), errorResponse)
            } else {
                Result.NetworkError
            }
        }
    }

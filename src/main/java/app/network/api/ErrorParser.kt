/*
 * Turns a failed call's error body into an ErrorResponse using the shared lenient Json, and gives
 * null whenever there is no body or it does not decode.
 */
package app.network.api

import okhttp3.ResponseBody
import retrofit2.HttpException
import se.drareto.client.android.network.response.ErrorResponse

internal object ErrorParser {

    fun parseThrowable(t: Throwable): ErrorResponse? {
        // Throwables that are not an HttpException, or that have no error body, give null.
        val errorBody = (t as? HttpException)?.response()?.errorBody()
        return errorBody?.let { parseBody(it) }
    }

    fun parseBody(errorBody: ResponseBody?): ErrorResponse? {
        val string = errorBody?.string() ?: ""
        return try {
            JsonProvider.createJson().decodeFromString(
                deserializer = ErrorResponse.serializer(),
                string = string,
            )
        } catch (_: Exception) {
            // Decoding errors are caught here, so callers get null instead of an exception.
            null
        }
    }
}

package app.imagemap

import coil.request.Options
import okhttp3.HttpUrl

/**
 * A simple [Mapper] class that converts an [HttpUrl] to a [String].
 *
 */
class HttpUrlMapper: Mapper<HttpUrl, String> {
    override fun map(data: HttpUrl, options: Options): String {
        // Produces the full URL as a string.
        return data.toString()
    }
}

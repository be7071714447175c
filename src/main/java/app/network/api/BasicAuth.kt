/*
 * Builds an HTTP Basic Authorization value by Base64-encoding "username:password" on a single
 * line, with no line breaks.
 */
package app.network.api

import android.util.Base64

internal object BasicAuth {

    fun header(username: String, password: String): String {
        val authString = "$username:$password"
        val byteArray = authString.toByteArray()
        val base64 = Base64.encodeToString(byteArray, Base64.NO_WRAP)
        return "Basic $base64"
    }
}

/*
 * Performs a form login with the given credentials and hands back the Set-Cookie header from the
 * reply. Redirects are not followed, so the cookie is read from the login response itself. An
 * IOException becomes Failure; any completed response, whatever its status, counts as Success,
 * with "" when no cookie came back.
 */
package app.api

import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import java.io.IOException
import java.nio.charset.StandardCharsets
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.logging.HttpLoggingInterceptor

fun requestSessionCookie(
    verboseLogs: Boolean,
    baseUrl: String,
    username: String,
    password: String
): SessionCookieResult {
    // Verbose logging stays at header level so the submitted credentials and the session cookie are not logged
    val httpClientBuilder = OkHttpClient.Builder()
        .addInterceptor(HttpLoggingInterceptor()
            .setLevel(if (verboseLogs) HttpLoggingInterceptor.Level.HEADERS else HttpLoggingInterceptor.Level.NONE)
            .apply { redactHeader("Set-Cookie") })
        .followRedirects(false)
        .followSslRedirects(false)
    val client = httpClientBuilder.build()
    val requestBody = FormBody.Builder(StandardCharsets.UTF_8)
        .add("j_username", username)
        .add("j_password", password)
        .build()
    val request = Request.Builder()
        .url(baseUrl + "/resources/j_spring_security_check")
        .header("Content-Type", "application/x-www-form-urlencoded")
        .post(requestBody)
        .build()
    return try {
        val response = FirebasePerfOkHttpClient.execute(client.newCall(request))
        // Only one Set-Cookie value is kept; OkHttp's header() returns the last one when several
        // are sent.
        val cookie = response.header("Set-Cookie") ?: ""
        SessionCookieResult.Success(cookie)
    } catch (e: IOException) {
        SessionCookieResult.Failure
    }
}

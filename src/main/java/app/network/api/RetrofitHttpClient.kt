/*
 * Builds the Retrofit-backed ApiService and, as the AuthRepository, holds the user whose
 * credentials go into Basic auth. authenticate stores the user, picks the base URL and fetches the
 * installation id. It then builds an OkHttp client whose HeaderInterceptor adds a JSON accept
 * header, an Authorization header when a session exists, and device and version query parameters
 * to each request. The Retrofit interface is then wrapped in ApiImpl. The interceptor reads
 * session each time a request is sent, so a later authenticate call also changes the headers of
 * services built earlier.
 */
package app.network.api

import android.os.Build
import app.api.ApiService
import app.api.AuthRepository
import app.api.AuthUser
import app.api.FirebaseTokenProvider
import app.debugsettings2.DebugSettings
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.serialization.ExperimentalSerializationApi
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.kotlinx.serialization.asConverterFactory
import se.drareto.client.android.network.retrofit.RetrofitApi
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

object RetrofitHttpClient : AuthRepository {
    /**
     * Rewrites each outgoing request. It keeps the original request's headers and adds to them,
     * then replaces the URL with one that has extra query parameters.
     */
    private class HeaderInterceptor(
        private val versionCode: String,
        private val uniqueId: String
    ) : Interceptor {
        override fun intercept(chain: Interceptor.Chain): Response {
            return chain.request().run {
                val requestBuilder = newBuilder().apply {
                    addHeader("accept", "application/json")
                    // With no session, the request goes out without an Authorization header.
                    session?.let { authUser ->
                        addHeader("Authorization", authorization(authUser.username, authUser.password))
                    }
                }
                // These parameters are appended to any the URL already has, so an existing
                // "version" parameter would appear twice. clientTime is epoch milliseconds, and
                // locale looks like "en_US".
                url.newBuilder()
                    .addQueryParameter("version", versionCode)
                    .addQueryParameter("platform", "android")
                    .addQueryParameter("platformVersion", Build.VERSION.SDK_INT.toString())
                    .addQueryParameter("locale", Locale.getDefault().toString())
                    .addQueryParameter("clientTime", Date().time.toString())
                    .addQueryParameter("debugPhoneModel", "${Build.MANUFACTURER}_${Build.MODEL}_$uniqueId")
                    .build().run { requestBuilder.url(this) }
                // The new URL must be set on the builder before build(), or the request would keep
                // the original URL.
                chain.proceed(requestBuilder.build())
            }
        }

        private fun authorization(username: String, password: String): String {
            return BasicAuth.header(username, password)
        }
    }

    /**
     * Written only by authenticate and read by every HeaderInterceptor on each request, since the
     * object holds a single session for all clients.
     */
    private var session: AuthUser? = null

    private fun createApi(
        coroutineDispatcher: CoroutineDispatcher,
        debugSettings: DebugSettings,
        baseUrl: String,
        versionCode: String,
        uniqueId: String
    ): ApiService {
        val api = buildApi(debugSettings, baseUrl, versionCode, uniqueId)
        return ApiImpl(coroutineDispatcher, api)
    }

    @OptIn(ExperimentalSerializationApi::class)
    private fun buildApi(
        debugSettings: DebugSettings,
        baseUrl: String,
        versionCode: String,
        uniqueId: String
    ): RetrofitApi {
        // Request logging stays off; no logging interceptor is added
        val logLevel = HttpLoggingInterceptor.Level.NONE
        // Each of connect, read and write gets 20 seconds. addInterceptor registers an application
        // interceptor, so headers are added once per call, even when redirects or retries follow.
        val client = OkHttpClient.Builder()
            .connectTimeout(20, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .writeTimeout(20, TimeUnit.SECONDS)
            .addInterceptor(HeaderInterceptor(versionCode, uniqueId))
            .build()
        // Response bodies are decoded with the same lenient Json that ErrorParser uses.
        val retrofitApi =
            Retrofit.Builder().baseUrl(baseUrl).client(client).addConverterFactory(
                JsonProvider.createJson().asConverterFactory("application/json".toMediaType())
            ).build().create(RetrofitApi::class.java)
        return retrofitApi
    }

    private fun baseUrl(debugSettings: DebugSettings): String {
        val defaultBaseUrl = "https://api.parking.example:443"
        // A custom base URL stored in the debug settings applies only while its switch is on.
        return if (debugSettings.isUsingCustomBaseUrl()) debugSettings.getBaseUrl(defaultBaseUrl) else defaultBaseUrl
    }

    /**
     * Each call builds a new client and ApiService. Passing null clears the session, so later
     * requests carry no Authorization, including those sent through services returned earlier.
     */
    override suspend fun authenticate(
        coroutineDispatcher: CoroutineDispatcher,
        debugPreferences: DebugSettings,
        versionCode: String,
        authUser: AuthUser?
    ): ApiService {
        // Set before the client is built, so the very first request already carries these
        // credentials.
        session = authUser
        val baseUrl = baseUrl(debugPreferences)
        // The installation id becomes the unique id added to the debugPhoneModel parameter of
        // every request; it is "" until Firebase has given it, so no request waits for it.
        val fetchInstallationToken = FirebaseTokenProvider().fetchInstallationToken()
        return createApi(coroutineDispatcher, debugPreferences, baseUrl, versionCode, fetchInstallationToken)
    }
}

// Stand-in for Firebase Performance's OkHttp wrapper (Firebase Performance is not served by Maven
// Central): it runs the call; there is no performance backend to report its timing to.
package com.google.firebase.perf.network

import okhttp3.Call
import okhttp3.Response

/**
 * Has no enqueue, unlike Firebase's.
 */
object FirebasePerfOkHttpClient {
    @JvmStatic
    fun execute(call: Call): Response = call.execute()
}

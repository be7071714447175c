package app.api

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.installations.FirebaseInstallations
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class FirebaseTokenProvider {

    /**
     * Suspends until the Firebase installation id task completes; it does not time out.
     */
    suspend fun fetchInstallationToken(): String = suspendCoroutine { continuation ->
        FirebaseInstallations.getInstance()
            .id
            .addOnCompleteListener(TokenCompleteListener(continuation))
    }

    private class TokenCompleteListener(private val continuation: Continuation<String>) : OnCompleteListener<String> {

        /**
         * Failure resumes with an empty string rather than an exception, so callers must treat ""
         * as no token.
         */
        override fun onComplete(task: Task<String>) {
            if (task.isSuccessful) {
                continuation.resume(task.result)
            } else {
                continuation.resume("")
            }
        }

    }

}

package app.api

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.installations.FirebaseInstallations

class FirebaseTokenProvider {

    /**
     * Returns the Firebase installation id once it is known and "" until then; it never waits, so
     * no request depends on Firebase. The first call starts reading the id in the background.
     */
    fun fetchInstallationToken(): String {
        if (installationId == null) {
            installationId = ""
            // Without a FirebaseApp there is no id, and requests go out with "".
            runCatching { FirebaseInstallations.getInstance().id.addOnCompleteListener(TokenCompleteListener()) }
        }
        return installationId.orEmpty()
    }

    private class TokenCompleteListener : OnCompleteListener<String> {

        /**
         * Failure keeps the empty string rather than an exception, so callers must treat "" as no
         * token.
         */
        override fun onComplete(task: Task<String>) {
            if (task.isSuccessful) {
                installationId = task.result.orEmpty()
            }
        }

    }

    private companion object {
        @Volatile
        var installationId: String? = null
    }

}

/*
 * Fetches an auth token from the account repository on the given dispatcher, then passes it with
 * the server config's base URL to a listener on the main thread.
 */
package cookie

import account.AccountRepository
import app.config.ServerConfig
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import action.Result

class LoadCookieUseCase(
    private val coroutineDispatcher: CoroutineDispatcher,
    private val accountRepository: AccountRepository,
    private val urlRepository: ServerConfig
) {
    fun loadCookie(forceLogin: Boolean, listener: CookieLoadListener) {
        // Each call launches in a new scope of its own, so calls run independently and this class
        // cancels none of them.
        CoroutineScope(coroutineDispatcher).launch {
            val cookie = accountRepository.fetchAuthToken(forceLogin)
            val baseUrl = urlRepository.baseUrl

            // The listener is notified on the main thread
            withContext(Dispatchers.Main) {
                // Any result other than Result.Success goes to onCookieLoadFailed; the base URL is
                // read even when the fetch fails.
                when (cookie) {
                    is Result.Success -> listener.onCookieLoaded(
                        cookie.value,
                        baseUrl
                    )
                    else -> listener.onCookieLoadFailed()
                }
            }
        }
    }
}

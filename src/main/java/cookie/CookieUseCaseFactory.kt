/*
 * Builds a LoadCookieUseCase that does its work on Dispatchers.IO, with an account repository
 * built from the context and version code, and with the server config as its URL source.
 */
package cookie

import account.createRepository
import android.content.Context
import app.config.createServerConfig
import kotlinx.coroutines.Dispatchers

object CookieUseCaseFactory {
    fun create(applicationContext: Context, versionCode: String): LoadCookieUseCase {
        return LoadCookieUseCase(
            coroutineDispatcher = Dispatchers.IO,
            accountRepository = createRepository(applicationContext, versionCode),
            urlRepository = createServerConfig(applicationContext)
        )
    }
}

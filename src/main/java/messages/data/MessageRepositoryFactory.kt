/*
 * Wires a MessageRepository from the application Context. It supplies the IO dispatcher, the debug
 * settings, the account provider as user storage, the ServiceProvider user store as HTTP client,
 * and the caller's version code.
 */
package messages.data

import android.content.Context
import app.di.ServiceProvider
import app.storage.createDebugSettings
import kotlinx.coroutines.Dispatchers
import provider.createAccountProvider

object MessageRepositoryFactory {
    
    fun createMessageRepository(
        applicationContext: Context,
        versionCode: String
    ): MessageRepository {
        val coroutineDispatcher = Dispatchers.IO
        val debugPreferences = createDebugSettings(applicationContext)
        val userStorage = createAccountProvider(applicationContext)
        val httpClient = ServiceProvider.getUserStore()
        
        return MessageRepositoryImpl(coroutineDispatcher, debugPreferences, userStorage, httpClient, versionCode)
    }
}

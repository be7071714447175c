package app.receipts

import android.content.Context
import app.di.getUserStore
import app.storage.createDebugSettings
import provider.createAccountProvider
import kotlinx.coroutines.Dispatchers

/**
 * Builds the repository with its network and storage dependencies; network work is given the IO
 * dispatcher.
 */
fun createReceiptRepository(
    applicationContext: Context,
    versionCode: String,
): ReceiptRepository {
    // Each call creates new storage and settings objects from the given context.
    return ReceiptRepositoryImpl(
        coroutineDispatcher = Dispatchers.IO,
        debugPreferences = createDebugSettings(applicationContext),
        userStorage = createAccountProvider(applicationContext),
        httpClient = getUserStore(),
        versionCode = versionCode,
    )
}

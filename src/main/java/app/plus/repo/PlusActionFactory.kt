/*
 * Wires a PlusRepositoryImpl from application-scoped settings, debug settings, account and token
 * providers, the shared user store and storage built from the context.
 */
package app.plus.repo

import android.content.Context
import app.di.ServiceProvider
import app.storage.createDebugSettings
import app.storage.createSettingsStore
import app.storage2.StorageFactory
import kotlinx.coroutines.Dispatchers
import provider.createAccountProvider
import provider.createTokenProvider

fun createPlusRepository(applicationContext: Context, versionCode: String): PlusRepository {
    // Arguments are positional, so their order must match the PlusRepositoryImpl constructor, and
    // Dispatchers.IO is passed as its dispatcher.
    return PlusRepositoryImpl(
        Dispatchers.IO,
        createSettingsStore(applicationContext),
        createDebugSettings(applicationContext),
        createAccountProvider(applicationContext),
        createTokenProvider(applicationContext),
        ServiceProvider.getUserStore(),
        StorageFactory.create(applicationContext),
        versionCode
    )
}

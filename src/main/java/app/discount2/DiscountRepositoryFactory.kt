/*
 * Builds a DiscountRepository from the application context, with server calls dispatched on
 * Dispatchers.IO.
 */
package app.discount2

import android.content.Context
import app.di.ServiceProvider
import app.storage.createDebugSettings
import kotlinx.coroutines.Dispatchers
import provider.createAccountProvider
import provider.createBookmarkProvider
import provider.createGeoPointProvider

object DiscountRepositoryFactory {
    fun create(applicationContext: Context, versionCode: String): DiscountRepository {
        // Arguments are matched by position. The three provider results fill userStorage,
        // discountApplicationStorage and availableDiscountsStorage in that order, and
        // ServiceProvider.getUserStore() fills httpClient.
        return DiscountRepositoryImpl(
            Dispatchers.IO,
            createDebugSettings(applicationContext),
            createAccountProvider(applicationContext),
            createBookmarkProvider(applicationContext),
            createGeoPointProvider(applicationContext),
            ServiceProvider.getUserStore(),
            versionCode
        )
    }
}

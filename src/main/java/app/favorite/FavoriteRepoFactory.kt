/*
 * Builds the favorites repository using the IO dispatcher and dependencies created from the
 * application context. They are passed positionally, so their order must follow
 * FavoriteRepositoryImpl's constructor.
 */
package app.favorite

import android.content.Context
import app.di.ServiceProvider
import app.storage.createDebugSettings
import app.storage2.StorageFactory
import kotlinx.coroutines.Dispatchers
import provider.createAccountProvider
import provider.createSessionProvider

fun createFavoriteRepository(applicationContext: Context, versionCode: String): FavoriteRepository {
  return FavoriteRepositoryImpl(
      Dispatchers.IO,
      createDebugSettings(applicationContext),
      createAccountProvider(applicationContext),
      createSessionProvider(applicationContext),
      ServiceProvider.getUserStore(),
      StorageFactory.create(applicationContext),
      versionCode
  )
}

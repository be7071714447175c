package app.favorite

import android.content.Context
import app.analytics.createAnalyticsTracker
import app.storage.createDebugSettings
import app.storage2.createFavoriteStorage
import app.storage2.createUserStorage
import kotlinx.coroutines.Dispatchers
import provider.createAuthRepository

/**
 * Builds the repository with network and storage work on Dispatchers.IO; versionCode is passed
 * through to every authenticated request.
 */
fun createFavoriteRepository(applicationContext: Context, versionCode: String): FavoriteRepository {
  return FavoriteRepositoryImpl(
      Dispatchers.IO,
      createDebugSettings(applicationContext),
      createUserStorage(applicationContext),
      createFavoriteStorage(applicationContext),
      createAuthRepository(),
      createAnalyticsTracker(applicationContext),
      versionCode
  )
}

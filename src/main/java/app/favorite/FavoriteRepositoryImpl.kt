/*
 * Implements the repository by building a fresh action object for each call and passing its own
 * injected dependencies through. Writes go to the server and then to local storage. The reads only
 * touch favoriteStorage, so they reflect what earlier successful writes saved. The class keeps no
 * state of its own beyond these injected dependencies.
 */
package app.favorite

import app.api.AuthRepository
import action.Result
import app.debugsettings2.DebugSettings
import app.events2.AnalyticsTracker
import app.favorites.FavoriteDbo
import favorites.Favorite
import favorites.FavoriteId
import zone.ZoneId
import database.Storage
import kotlinx.coroutines.CoroutineDispatcher
import user.UserDbo

class FavoriteRepositoryImpl(
  private val coroutineDispatcher: CoroutineDispatcher,
  private val debugPreferences: DebugSettings,
  private val userStorage: Storage<UserDbo, Long>,
  private val favoriteStorage: Storage<FavoriteDbo, Long>,
  private val httpClient: AuthRepository,
  private val analyticsTracker: AnalyticsTracker,
  private val versionCode: String
) : FavoriteRepository {
  /**
   * AddFavoriteAction holds only its constructor fields, so creating one per call carries nothing
   * between calls.
   */
  override suspend fun addFavorite(id: ZoneId, name: String): Result<Favorite> {
    return AddFavoriteAction(coroutineDispatcher,
        debugPreferences,
        userStorage,
        favoriteStorage,
        httpClient,
        analyticsTracker,
        versionCode
    )
        .addFavorite(id, name)
  }

  override suspend fun updateFavorite(id: Long, name: String?): Result<Favorite> {
    return UpdateFavoriteAction(coroutineDispatcher,
        debugPreferences,
        userStorage,
        favoriteStorage,
        httpClient,
        analyticsTracker,
        versionCode
    )
        .updateFavorite(id, name)
  }

  /**
   * Receives only favoriteStorage, unlike the write actions, which also need user credentials and
   * the HTTP client.
   */
  override suspend fun getFavorites(): List<Favorite> {
    return GetFavoritesAction(favoriteStorage).getFavorites()
  }

  override suspend fun deleteFavorite(id: FavoriteId): Result<Unit> {
    return DeleteFavoriteAction(coroutineDispatcher,
        debugPreferences,
        userStorage,
        favoriteStorage,
        httpClient,
        analyticsTracker,
        versionCode
    )
        .deleteFavorite(id)
  }

  /**
   * Same local-only lookup as the list read.
   */
  override suspend fun getFavorite(id: FavoriteId): Favorite? {
    return GetFavoriteAction(favoriteStorage).getFavorite(id)
  }
}

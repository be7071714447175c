/*
 * Deletes a favorite on the server on behalf of the first stored user, reusing the same
 * authentication and error handling as adding. Only after the server reports success does it track
 * an analytics event and remove the local row with the same id. HTTP and network failures go to
 * the BaseAction handlers.
 */
package app.favorite

import app.api.Result as ApiResponse
import app.api.AuthRepository
import app.api.AuthUser
import action.BaseAction
import action.Result
import action.Result.Failure
import action.Result.Success
import app.debugsettings2.DebugSettings
import app.events2.AnalyticsTracker
import app.events2.DeleteFavorite
import app.favorites.FavoriteDbo
import favorites.FavoriteId
import database.Storage
import kotlinx.coroutines.CoroutineDispatcher
import user.UserDbo

class DeleteFavoriteAction(
  private val coroutineDispatcher: CoroutineDispatcher,
  private val debugPreferences: DebugSettings,
  private val userStorage: Storage<UserDbo, Long>,
  private val favoriteStorage: Storage<FavoriteDbo, Long>,
  private val httpClient: AuthRepository,
  private val analyticsTracker: AnalyticsTracker,
  private val versionCode: String
) : BaseAction<Unit>() {
  /**
   * With no stored user this returns Failure and sends nothing.
   */
  suspend fun deleteFavorite(id: FavoriteId): Result<Unit> {
    // Requests are made on behalf of the first stored user
    val user = userStorage.getAll().firstOrNull() ?: return Failure()
    val authUser = AuthUser(user.username, user.password)
    val api =
      httpClient.authenticate(coroutineDispatcher, debugPreferences, versionCode, authUser)

    // The server and local storage are both addressed by the raw id inside FavoriteId.
    return when (val result = api.deleteFavorite(id.id)) {
      is ApiResponse.Success -> onDeleteFavoriteSuccess(id)
      is ApiResponse.HttpError -> handleHttpError(result.httpStatusCode, result.error)
      is ApiResponse.NetworkError -> handleNetworkError()
    }
  }

  /**
   * Deleting locally only after server success keeps the local list matching the server when the
   * request fails.
   */
  private suspend fun onDeleteFavoriteSuccess(id: FavoriteId): Result<Unit> {
    analyticsTracker.trackEvent(DeleteFavorite)
    favoriteStorage.delete(id.id)
    return Success(Unit)
  }
}

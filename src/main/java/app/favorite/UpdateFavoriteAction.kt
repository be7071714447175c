/*
 * Sends a favorite's new name through an API authenticated with the first stored user's
 * credentials. The API result is then split three ways: success is tracked, saved locally and
 * returned as a model, while HTTP and network errors go to the handlers inherited from BaseAction.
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
import app.events2.EditFavorite
import app.favorites.FavoriteDbo
import favorites.Favorite
import database.Storage
import kotlinx.coroutines.CoroutineDispatcher
import se.drareto.client.android.network.dto.FavoriteDto
import user.UserDbo

/**
 * Renames a favorite on the server and stores the favorite the server returns.
 */
class UpdateFavoriteAction(
  private val coroutineDispatcher: CoroutineDispatcher,
  private val debugPreferences: DebugSettings,
  private val userStorage: Storage<UserDbo, Long>,
  private val favoriteStorage: Storage<FavoriteDbo, Long>,
  private val httpClient: AuthRepository,
  private val analyticsTracker: AnalyticsTracker,
  private val versionCode: String
) : BaseAction<Favorite>() {
  suspend fun updateFavorite(id: Long, name: String?): Result<Favorite> {
    // With no stored user it fails at once, before any network call; when there are several, only
    // the first is used.
    val user = userStorage.getAll().firstOrNull() ?: return Failure()
    val authUser = AuthUser(user.username, user.password)
    val api =
      httpClient.authenticate(coroutineDispatcher, debugPreferences, versionCode, authUser)

    // The name may be null; how it lands in the request body is left to createUpdateFavoriteBody.
    return when (val result = api.updateFavorite(id, createUpdateFavoriteBody(name))) {
      is ApiResponse.Success -> onUpdateFavoriteSuccess(result.response)
      is ApiResponse.HttpError -> handleHttpError(result.httpStatusCode, result.error)
      is ApiResponse.NetworkError -> handleNetworkError()
    }
  }

  /**
   * This only runs after the server confirms the change, so a failed call leaves the stored copy
   * as it was.
   */
  private suspend fun onUpdateFavoriteSuccess(dto: FavoriteDto): Result<Favorite> {
    analyticsTracker.trackEvent(EditFavorite)
    // The saved entity and the returned model are both built from the server's DTO, not from the
    // name that was sent.
    favoriteStorage.save(dto.dtoToFavoriteEntity())
    return Success(dto.dtoToFavoriteModel())
  }
}

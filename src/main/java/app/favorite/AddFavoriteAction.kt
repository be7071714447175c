/*
 * Adds a parking zone as a favorite on the server and mirrors the result locally. Credentials come
 * from stored users and build an authenticated API per call. On success it tracks an analytics
 * event, saves the returned favorite to favoriteStorage and returns it as a domain model. HTTP and
 * network errors go to the handlers inherited from BaseAction.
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
import app.events2.AddFavorite
import app.events2.AnalyticsTracker
import app.favorites.FavoriteDbo
import favorites.Favorite
import zone.ZoneId
import database.Storage
import kotlinx.coroutines.CoroutineDispatcher
import se.drareto.client.android.network.dto.FavoriteDto
import user.UserDbo

class AddFavoriteAction(
  private val coroutineDispatcher: CoroutineDispatcher,
  private val debugPreferences: DebugSettings,
  private val userStorage: Storage<UserDbo, Long>,
  private val favoriteStorage: Storage<FavoriteDbo, Long>,
  private val httpClient: AuthRepository,
  private val analyticsTracker: AnalyticsTracker,
  private val versionCode: String
) : BaseAction<Favorite>() {
  /**
   * Returns Failure before any request when user storage is empty.
   */
  suspend fun addFavorite(id: ZoneId, name: String): Result<Favorite> {
    // Requests are made on behalf of the first stored user
    val user = userStorage.getAll().firstOrNull() ?: return Failure()
    val authUser = AuthUser(user.username, user.password)
    // The API is built anew on every call, so the current stored credentials are always used.
    val api =
      httpClient.authenticate(coroutineDispatcher, debugPreferences, versionCode, authUser)

    val body = createAddFavoriteBody(id.value, name)
    // Only the Success branch touches local storage, so a failed request leaves it unchanged.
    return when (val result = api.addFavorite(body)) {
      is ApiResponse.Success -> onAddFavoriteSuccess(result.response)
      is ApiResponse.HttpError -> handleHttpError(result.httpStatusCode, result.error)
      is ApiResponse.NetworkError -> handleNetworkError()
    }
  }

  /**
   * Saving the server's copy lets the local reads in the repository return the new favorite
   * without a network request.
   */
  private suspend fun onAddFavoriteSuccess(dto: FavoriteDto): Result<Favorite> {
    analyticsTracker.trackEvent(AddFavorite)
    favoriteStorage.save(dto.dtoToFavoriteEntity())
    return Success(dto.dtoToFavoriteModel())
  }
}

/*
 * Builds each favorite presenter from its screen, the dispatcher from AppDispatchers and the
 * repositories it needs. Every function calls the repository and storage factories again on each
 * invocation, passing the application context, plus versionCode for repositories. Arguments reach
 * the presenter constructors by position, so their order must match those constructors.
 */
package favorite

import account.createRepository
import android.content.Context
import app.favorite.createFavoriteRepository
import app.sylatro.SylaTroActionsFactory
import app.parkingzone2.ParkingRepositoryFactory
import app.storage2.StorageFactory
import app.coroutines.AppDispatchers
import errors.GooglePlayServicesChecker
import errors.LocationService
import errors.PermissionChecker
import app.longterm.model.SylaTroId
import se.drareto.client.android.presenter.favorite.AddFavoritePresenter
import se.drareto.client.android.presenter.favorite.EditFavoritePresenter
import se.drareto.client.android.presenter.favorite.FavoriteIndicationPresenter
import se.drareto.client.android.presenter.favorite.FavoriteSettingsPresenter
import se.drareto.client.android.presenter.favorite.FavoriteSuggestionsPresenter
import se.drareto.client.android.presenter.favorite.FavoritesPresenter
import zone.Zone
import zone.ZoneId

/**
 * The only factory here that also passes the account repository from createRepository; zoneId goes
 * to the presenter unchanged, between the dispatcher and the repositories.
 */
fun createAddFavoritePresenter(
  applicationContext: Context,
  screen: AddFavoriteScreen,
  zoneId: ZoneId,
  versionCode: String
): AddFavoritePresenter {
  return AddFavoritePresenter(
    screen,
    AppDispatchers.dispatcher(),
    zoneId,
    createRepository(
      applicationContext,
      versionCode
    ),
    ParkingRepositoryFactory.create(
      applicationContext,
      versionCode
    ),
    createFavoriteRepository(
      applicationContext,
      versionCode
    ),
    StorageFactory.create(applicationContext)
  )
}

/**
 * Takes only the favorite repository and storage; the favorite to edit is named by favoriteId as a
 * plain Long.
 */
fun createEditFavoritePresenter(
  applicationContext: Context,
  screen: EditFavoriteScreen,
  favoriteId: Long,
  versionCode: String
): EditFavoritePresenter {
  return EditFavoritePresenter(
    screen,
    AppDispatchers.dispatcher(),
    favoriteId,
    createFavoriteRepository(
      applicationContext,
      versionCode
    ),
    StorageFactory.create(applicationContext)
  )
}

/**
 * Both screen and longTermNumber may be null; this presenter gets the SylaTroActionsFactory output
 * and no storage from StorageFactory.
 */
fun createFavoriteIndicationPresenter(
  applicationContext: Context,
  screen: FavoriteIndicationScreen?,
  zone: Zone,
  longTermNumber: SylaTroId?,
  versionCode: String
): FavoriteIndicationPresenter {
  return FavoriteIndicationPresenter(
    screen,
    AppDispatchers.dispatcher(),
    zone,
    longTermNumber,
    createFavoriteRepository(
      applicationContext,
      versionCode
    ),
    SylaTroActionsFactory.create(
      applicationContext,
      versionCode
    )
  )
}

/**
 * Gets the same favorite repository and storage as the edit presenter, but no id, since it works
 * on all favorites.
 */
fun createFavoriteSettingsPresenter(
  applicationContext: Context,
  screen: FavoriteSettingsScreen,
  versionCode: String
): FavoriteSettingsPresenter {
  return FavoriteSettingsPresenter(
    screen,
    AppDispatchers.dispatcher(),
    createFavoriteRepository(
      applicationContext,
      versionCode
    ),
    StorageFactory.create(applicationContext)
  )
}

/**
 * The screen may be null; the permission, Play services and location collaborators come from the
 * caller rather than being built here, and storage is passed last.
 */
fun createFavoriteSuggestionsPresenter(
  applicationContext: Context,
  screen: FavoriteSuggestionsScreen?,
  permissionChecker: PermissionChecker,
  googlePlayServicesConnectionChecker: GooglePlayServicesChecker,
  locationService: LocationService,
  versionCode: String
): FavoriteSuggestionsPresenter {
  return FavoriteSuggestionsPresenter(
    screen,
    AppDispatchers.dispatcher(),
    ParkingRepositoryFactory.create(
      applicationContext,
      versionCode
    ),
    createFavoriteRepository(
      applicationContext,
      versionCode
    ),
    permissionChecker,
    googlePlayServicesConnectionChecker,
    locationService,
    StorageFactory.create(applicationContext)
  )
}

/**
 * showAddButton and allowDelete go straight to the presenter as flags, placed right after the
 * dispatcher.
 */
fun createFavoritesPresenter(
  applicationContext: Context,
  screen: FavoritesScreen,
  showAddButton: Boolean,
  allowDelete: Boolean,
  versionCode: String
): FavoritesPresenter {
  return FavoritesPresenter(
    screen,
    AppDispatchers.dispatcher(),
    showAddButton,
    allowDelete,
    ParkingRepositoryFactory.create(
      applicationContext,
      versionCode
    ),
    createFavoriteRepository(
      applicationContext,
      versionCode
    ),
    StorageFactory.create(applicationContext)
  )
}

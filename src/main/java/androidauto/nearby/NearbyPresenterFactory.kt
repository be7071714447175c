/*
 * Builds an AndroidAutoNearbyPresenter from an application context. It uses the main dispatcher
 * and creates a parking repository and storage from that context. The caller supplies the view,
 * search radius, permission checker and location service.
 */
package androidauto.nearby

import android.content.Context
import app.parking.LocationStatusProvider
import app.parkingzone2.ParkingRepositoryFactory
import app.storage2.StorageFactory
import errors.LocationService
import kotlinx.coroutines.Dispatchers
import se.drareto.client.android.presenter.androidauto.nearby.AndroidAutoNearbyPresenter

/**
 * The view may be null and is passed to the presenter as it is.
 */
fun createNearbyPresenter(
  applicationContext: Context,
  view: NearbyView?,
  radius: Int,
  permissionChecker: LocationStatusProvider,
  locationService: LocationService,
  versionCode: String
): AndroidAutoNearbyPresenter =
  AndroidAutoNearbyPresenter(
    view,
    Dispatchers.Main,
    radius,
    permissionChecker,
    ParkingRepositoryFactory.create(applicationContext, versionCode),
    locationService,
    StorageFactory.create(applicationContext)
  )

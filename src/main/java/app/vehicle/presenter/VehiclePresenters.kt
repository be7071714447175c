/*
 * Factory functions that build each vehicle presenter from an application Context. They create its
 * account and vehicle repositories, country configuration, latest-vehicle store and storage from
 * that Context. Dispatchers.IO goes to every presenter except VehiclesPresenter. versionCode is
 * forwarded to each repository created here, and every call invokes the create functions afresh.
 */
package app.vehicle.presenter

import kotlinx.coroutines.Dispatchers
import android.content.Context
import app.countries.createCountryConfigurationProvider
import app.storage.createLatestVehicleStore
import app.storage2.StorageFactory
import se.drareto.client.android.presenter.vehicle.AddVehiclePresenter
import se.drareto.client.android.presenter.vehicle.CustomizeVehiclePresenter
import se.drareto.client.android.presenter.vehicle.VehicleListPresenter
import se.drareto.client.android.presenter.vehicle.VehicleStickerPresenter
import se.drareto.client.android.presenter.vehicle.VehiclesPresenter
import vehicle.CustomizeVehicleData
import vehicle.VehicleId

/**
 * The account repository comes before the vehicle repository here, while
 * createVehicleListPresenter passes them the other way round, so check the order against each
 * constructor.
 */
fun createAddVehiclePresenter(
  applicationContext: Context,
  screen: AddVehicleScreen,
  versionCode: String
) = AddVehiclePresenter(
    screen,
    Dispatchers.IO,
    createCountryConfigurationProvider(applicationContext),
    account.createRepository(applicationContext, versionCode),
    repo.vehicle.createRepository(applicationContext, versionCode),
    StorageFactory.create(applicationContext)
)

/**
 * customizeVehicleData goes through unchanged; unlike the add presenter, no country configuration
 * is supplied.
 */
fun createCustomizeVehiclePresenter(
  applicationContext: Context,
  screen: CustomizeVehicleScreen,
  customizeVehicleData: CustomizeVehicleData,
  versionCode: String
) = CustomizeVehiclePresenter(
    screen,
    customizeVehicleData,
    Dispatchers.IO,
    account.createRepository(applicationContext, versionCode),
    repo.vehicle.createRepository(applicationContext, versionCode),
    StorageFactory.create(applicationContext)
)

/**
 * The excluded ids, the flag and both header strings go straight to the presenter, so the caller
 * supplies the header text.
 */
fun createVehicleListPresenter(
  applicationContext: Context,
  screen: VehicleListScreen,
  excludedVehicleIds: List<VehicleId>,
  showVehicleIdFieldAlways: Boolean,
  allVehiclesHeader: String,
  latestUsedHeader: String,
  versionCode: String
) = VehicleListPresenter(
    screen,
    Dispatchers.IO,
    repo.vehicle.createRepository(applicationContext, versionCode),
    account.createRepository(applicationContext, versionCode),
    createLatestVehicleStore(applicationContext),
    excludedVehicleIds,
    showVehicleIdFieldAlways,
    allVehiclesHeader,
    latestUsedHeader,
    StorageFactory.create(applicationContext)
)

/**
 * vehicleId is a raw Long here, not a VehicleId.
 */
fun createVehicleStickerPresenter(
  applicationContext: Context,
  screen: VehicleStickerScreen,
  vehicleId: Long,
  versionCode: String
) = VehicleStickerPresenter(
    screen,
    Dispatchers.IO,
    vehicleId,
    repo.vehicle.createRepository(applicationContext, versionCode),
    StorageFactory.create(applicationContext)
)

/**
 * Needs only the screen and storage: no repositories and no dispatcher.
 */
fun createVehiclesPresenter(
  applicationContext: Context,
  screen: VehiclesScreen
) = VehiclesPresenter(
    screen,
    StorageFactory.create(applicationContext)
)

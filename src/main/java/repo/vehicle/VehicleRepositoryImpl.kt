/*
 * Implements VehicleRepository by building a one-shot action object from the constructor's
 * dependencies for each call and invoking one method on it. Long ids from callers are wrapped in
 * VehicleId before they reach an action. The dependencies an action receives show what it can
 * touch: only actions given vehicleStorage can read or change stored vehicles, and only
 * AddVehicleAction gets the latest-vehicle store.
 */
package repo.vehicle

import action.Result
import app.api.AuthRepository
import app.debugsettings2.DebugSettings
import app.vehicle.latest.LatestVehicleStore
import database.Storage
import kotlinx.coroutines.CoroutineDispatcher
import user.UserDbo
import vehicle.Vehicle
import vehicle.VehicleId
import vehicle.VehicleInformation
import vehicle.VehiclePersonalization
import vehicle.storage.VehicleDbo

/**
 * Builds a fresh action for every call; the only state is the stores and storages passed in.
 */
internal class VehicleRepositoryImpl(
    private val coroutineDispatcher: CoroutineDispatcher,
    private val vehiclePreferences: LatestVehicleStore,
    private val debugPreferences: DebugSettings,
    private val userStorage: Storage<UserDbo, Long>,
    private val vehicleStorage: Storage<VehicleDbo, Long>,
    private val httpClient: AuthRepository,
    private val versionCode: String,
) : VehicleRepository {

    override suspend fun getVehicleInformation(licenseNumber: String, country: String): Result<VehicleInformation> =
        GetVehicleInformationAction(coroutineDispatcher, debugPreferences, userStorage, httpClient, versionCode)
            .getVehicleInformation(licenseNumber, country)

    /**
     * GetVehicleAction receives only vehicleStorage, with no HTTP client or dispatcher.
     */
    override suspend fun getVehicle(vehicleId: Long): Vehicle? =
        GetVehicleAction(vehicleStorage).getVehicle(VehicleId(vehicleId))

    override suspend fun getVehiclesFromApi(): Result<List<Vehicle>> =
        createGetVehiclesAction().getAllVehiclesFromApi()

    override suspend fun getVehiclesFromStorage(): List<Vehicle> =
        createGetVehiclesAction().getAllVehiclesFomStorage()

    /**
     * The sticker action also receives only vehicleStorage, so this path reaches no HTTP client.
     */
    override suspend fun addSticker(vehicleId: Long) =
        AddStickerToVehicleAction(vehicleStorage).addSticker(VehicleId(vehicleId))

    /**
     * This is the only action that receives vehiclePreferences; it also gets every other
     * dependency except none.
     */
    override suspend fun addVehicle(registrationNumber: String, personalization: VehiclePersonalization): Result<Vehicle> =
        AddVehicleAction(coroutineDispatcher, vehiclePreferences, debugPreferences, userStorage, vehicleStorage, httpClient, versionCode)
            .addVehicle(registrationNumber, personalization)

    override suspend fun updateVehicle(vehicleId: Long, personalization: VehiclePersonalization): Result<Vehicle> =
        UpdateVehicleAction(coroutineDispatcher, debugPreferences, userStorage, vehicleStorage, httpClient, versionCode)
            .updateVehicle(VehicleId(vehicleId), personalization)

    override suspend fun deleteVehicle(vehicleId: Long): Result<Unit> =
        DeleteVehicleAction(coroutineDispatcher, debugPreferences, userStorage, vehicleStorage, httpClient, versionCode)
            .deleteVehicle(VehicleId(vehicleId))

    /**
     * Activation and deactivation receive no vehicleStorage, unlike update and delete.
     */
    override suspend fun activateVehicle(vehicleId: Long): Result<Unit> =
        ActivateVehicleForAutomaticNumberPlateRecognitionAction(coroutineDispatcher, debugPreferences, userStorage, httpClient, versionCode)
            .activateVehicleForAutomaticNumberPlateRecognition(VehicleId(vehicleId))

    override suspend fun deactivateVehicle(vehicleId: Long): Result<Unit> =
        DeactivateVehicleForAutomaticNumberPlateRecognitionAction(coroutineDispatcher, debugPreferences, userStorage, httpClient, versionCode)
            .deactivateVehicleForAutomaticNumberPlateRecognition(VehicleId(vehicleId))

    /**
     * Shared by the API read and the storage read, so both use one set of dependencies; each call
     * still builds a new action.
     */
    private fun createGetVehiclesAction() =
        GetVehiclesAction(coroutineDispatcher, debugPreferences, userStorage, vehicleStorage, httpClient, versionCode)
}

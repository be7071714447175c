/*
 * Declares the vehicle operations offered to the rest of the app. Most operations return a Result,
 * which carries either success or failure. getVehicle, getVehiclesFromStorage and addSticker
 * return plain values instead, and getVehicle may return null.
 */
package repo.vehicle

import action.Result
import vehicle.Vehicle
import vehicle.VehicleInformation
import vehicle.VehiclePersonalization

interface VehicleRepository {

    suspend fun getVehicleInformation(
        licenseNumber: String,
        country: String
    ): Result<VehicleInformation>

    suspend fun getVehicle(vehicleId: Long): Vehicle?

    suspend fun getVehiclesFromApi(): Result<List<Vehicle>>
    suspend fun getVehiclesFromStorage(): List<Vehicle>

    /**
     * Marks the stored vehicle as having a sticker; an unknown id changes nothing.
     */
    suspend fun addSticker(vehicleId: Long)

    suspend fun addVehicle(
        registrationNumber: String,
        personalization: VehiclePersonalization
    ): Result<Vehicle>

    suspend fun updateVehicle(
        vehicleId: Long,
        personalization: VehiclePersonalization
    ): Result<Vehicle>

    suspend fun deleteVehicle(vehicleId: Long): Result<Unit>

    suspend fun activateVehicle(vehicleId: Long): Result<Unit>

    suspend fun deactivateVehicle(vehicleId: Long): Result<Unit>
}

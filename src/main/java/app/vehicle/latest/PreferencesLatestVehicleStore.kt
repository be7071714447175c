/*
 * Keeps the latest vehicle id as a long in a key-value store, with 0 meaning no vehicle: clearing
 * writes 0, and reading maps 0 to null.
 */
package app.vehicle.latest

import settings.store.KeyValueStore
import vehicle.VehicleId

class PreferencesLatestVehicleStore(private val preferences: KeyValueStore) : LatestVehicleStore {

  override fun hasLatestVehicle() = getLatestVehicle() != null

  override fun clearLatestVehicle() {
    preferences.putLong(LATEST_USED_CAR_ID_PREFERENCE_KEY, 0)
  }

  override fun getLatestVehicle(): VehicleId? {
    // The default of 0 makes a never-set key read the same as a cleared one.
    val latestVehicleId = preferences.getLong(LATEST_USED_CAR_ID_PREFERENCE_KEY, 0)
    if (latestVehicleId != 0L) {
      return VehicleId(latestVehicleId)
    }
    return null
  }

  /**
   * Passing 0 has the same effect as clearLatestVehicle.
   */
  override fun setLatestVehicleId(vehicleId: Long) {
    preferences.putLong(LATEST_USED_CAR_ID_PREFERENCE_KEY, vehicleId)
  }

  companion object {
    const val LATEST_USED_CAR_ID_PREFERENCE_KEY = "drareto_latest_used_car_id"
  }
}

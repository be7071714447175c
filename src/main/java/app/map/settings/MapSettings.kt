package app.map.settings

import app.filter.ChargerType
import app.filter.VehicleType

/**
 * Read and write access to the stored map type and filter.
 */
interface MapSettings {
    /**
     * Retrieves the current type of map from the store
     *
     * @return type in a [VehicleType] object
     */
    var mapType: VehicleType

    /**
     * Retrieves the current active filter from the store
     *
     * @return filter in a [ChargerType] object
     */
    var mapFilter: ChargerType
}

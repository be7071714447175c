/*
 * Stores the map's vehicle type and charger filter in a KeyValueStore as enum ordinals, and reads
 * each back by indexing the enum's entries, with Normal and All used when nothing is stored.
 */
package app.map.settings

import app.filter.ChargerType
import app.filter.VehicleType
import settings.store.KeyValueStore

class PreferencesMapSettings(private val preferences: KeyValueStore) : MapSettings {
    override var mapType: VehicleType
        get() {
            val index = preferences.getInt2(KEY_MAP_TYPE, DEFAULT_MAP_TYPE.ordinal)
            // The stored value is an ordinal, so reordering VehicleType entries changes what a
            // saved value means, and an index past the last entry throws.
            return VehicleType.entries[index]
        }
        set(type) {
            preferences.putInt2(KEY_MAP_TYPE, type.ordinal)
        }

    override var mapFilter: ChargerType
        get() {
            val ordinal = preferences.getInt2(KEY_MAP_FILTER, DEFAULT_MAP_FILTER.ordinal)
            return ChargerType.entries[ordinal]
        }
        set(filter) {
            preferences.putInt2(KEY_MAP_FILTER, filter.ordinal)
        }

    companion object {
        private const val KEY_MAP_TYPE = "drareto_map_type"
        private val DEFAULT_MAP_TYPE: VehicleType = VehicleType.Normal

        // Key to store in the preferences
        private const val KEY_MAP_FILTER = "drareto_map_filter"
        private val DEFAULT_MAP_FILTER: ChargerType = ChargerType.All
    }
}

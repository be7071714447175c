/*
 * Sealed row types for the vehicle list, each fixing an integer type code from 1 to 4.
 */
package anpr

import errors.EdgeMode
import vehicle.Vehicle

sealed class ListItem(val type: Int) {

    data object HeaderItem : ListItem(1)

    data class TitleItem(val title: String) : ListItem(2) {
        companion object
    }

    data class VehicleItem(val vehicle: Vehicle, val roundedCornerStyle: EdgeMode) : ListItem(3) {
        companion object
    }

    data object SpaceItem : ListItem(4)
}

/*
 * Flattens vehicles into typed list rows. A header always comes first. The spacer and title follow
 * only when there are vehicles, then one row per vehicle.
 */
package anpr

import errors.EdgeMode
import vehicle.Vehicle

class ItemListBuilder {

    fun buildItems(vehicles: List<Vehicle>, title: String): List<ListItem> {
        val result: MutableList<ListItem> = ArrayList()

        result.add(ListItem.HeaderItem)

        if (vehicles.isNotEmpty()) {
            result.add(ListItem.SpaceItem)
            result.add(ListItem.TitleItem(title))
        }

        // Corner style depends on position. With three vehicles, indexes 0 and 1 get None and
        // index 2 gets Bottom.
        vehicles.forEachIndexed { index, vehicle ->
            val roundedCornerStyle = getCornerStyleFor(index, vehicles.size)
            val vehicleItem = ListItem.VehicleItem(vehicle, roundedCornerStyle)
            result.add(vehicleItem)
        }

        return result
    }

    // Only the last vehicle in the list gets rounded bottom corners.
    private fun getCornerStyleFor(index: Int, size: Int): EdgeMode {
        return if (index == size - 1) {
            EdgeMode.Bottom
        } else {
            EdgeMode.None
        }
    }
}

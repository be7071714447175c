/*
 * Defines the row kinds of VehicleListAdapter; each subclass's fixed viewType number picks its
 * view holder in onCreateViewHolder.
 */
package vehicle.view

import errors.EdgeMode
import vehicle.Vehicle

sealed class ListItem(val viewType: Int) {
    class VehicleItem(val vehicle: Vehicle, val roundedCornerStyle: EdgeMode) : ListItem(1)

    class SpacerItem(val roundedCornerStyle: EdgeMode) : ListItem(2)


    class HeaderItem(val title: String) : ListItem(3)

    class DividerItem : ListItem(4)
}

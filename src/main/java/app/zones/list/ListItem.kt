/*
 * Defines the row kinds of the zone list. Each subclass passes its companion VIEW_TYPE number to
 * the parent, and the adapter uses that number both to report each row's type and to choose which
 * view holder to create.
 */
package app.zones.list

import errors.EdgeMode
import zone.Zone

sealed class ListItem(val viewType: Int) {
    class TitleItem(val title: String) : ListItem(VIEW_TYPE) {
        companion object {
            const val VIEW_TYPE = 1
        }
    }

    class ZoneItem(val zone: Zone, val roundedCornerStyle: EdgeMode) : ListItem(VIEW_TYPE) {
        companion object {
            const val VIEW_TYPE = 2
        }
    }

    class SpacerItem : ListItem(VIEW_TYPE) {
        companion object {
            const val VIEW_TYPE = 3
        }
    }

    class TextItem(val text: String) : ListItem(VIEW_TYPE) {
        companion object {
            const val VIEW_TYPE = 4
        }
    }
}

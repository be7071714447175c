/*
 * Row models for the favorites list. Each model is tagged with its own integer view type, which
 * the adapter uses to choose a view holder. Zone and favorite rows carry a corner style fixed when
 * the list is built; the other rows carry text or nothing.
 */
package app.favorites3

import errors.EdgeMode
import favorites.Favorite
import zone.Zone

/**
 * Type values must stay distinct, because onCreateViewHolder maps each value to exactly one holder
 * class.
 */
sealed class ListItem(val type: Int) {
    class TitleItem(val title: String) : ListItem(TITLE_TYPE) {
        companion object {
            const val TITLE_TYPE = 1
        }
    }

    class DescriptionItem(val description: String) : ListItem(DESCRIPTION_TYPE) {
        companion object {
            const val DESCRIPTION_TYPE = 2
        }
    }

    class ZoneItem(val zone: Zone, val cornerStyle: EdgeMode) : ListItem(ZONE_TYPE) {
        companion object {
            const val ZONE_TYPE = 3
        }
    }

    class FavoriteItem(val favorite: Favorite, val cornerStyle: EdgeMode) : ListItem(FAVORITE_TYPE) {
        companion object {
            const val FAVORITE_TYPE = 4
        }
    }

    class AddItem() : ListItem(ADD_TYPE) {
        companion object {
            const val ADD_TYPE = 5
        }
    }

    class DividerItem() : ListItem(DIVIDER_TYPE) {
        companion object {
            const val DIVIDER_TYPE = 6
        }
    }
}

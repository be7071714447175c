/*
 * Models the favorites list rows as a sealed hierarchy. Each subclass passes one fixed integer
 * type to the base, so an adapter can turn rows into view types.
 */
package app.favorites2

import errors.EdgeMode
import favorites.Favorite

sealed class FavoriteListItem(val type: Int) {
    class FavoriteItem(
        val favorite: Favorite,
        val roundedCornerStyle: EdgeMode,
    ) : FavoriteListItem(ITEM_TYPE_FAVORITE) {
        internal companion object
    }

    class FooterItem : FavoriteListItem(ITEM_TYPE_FOOTER) {
        internal companion object
    }


    class DividerItem : FavoriteListItem(ITEM_TYPE_DIVIDER) {
        internal companion object
    }

    /**
     * The three codes must stay distinct, because the adapter creates view holders by switching on
     * them.
     */
    companion object {
        internal const val ITEM_TYPE_FAVORITE = 1
        internal const val ITEM_TYPE_FOOTER = 2
        internal const val ITEM_TYPE_DIVIDER = 3
    }
}

/*
 * Models the rows of the tickets list. Each subtype fixes an integer viewType that tells them
 * apart: ticket rows hold their ticket, any matched favorite and a corner style, and the other
 * rows are section titles and spacers.
 */
package app.tickets

import errors.EdgeMode
import evcharging.PriraVan
import favorites.Favorite
import app.longterm.model.SylaTro
import shortterm.CyraTo

/**
 * The viewType values 1 to 5 are distinct per subtype, so a new subtype needs an unused number.
 */
sealed class TicketsListItem(val viewType: Int) {
    data class PriraVanItem(
        val priraVan: PriraVan,
        val favorite: Favorite?,
        val roundedCornerStyle: EdgeMode
    ) : TicketsListItem(1) {
        /**
         * The empty companion objects give these types a place to attach extension members.
         */
        companion object
    }

    data class CyraToItem(
        val parking: CyraTo,
        val favorite: Favorite?,
        val roundedCornerStyle: EdgeMode
    ) : TicketsListItem(2) {
        companion object
    }

    data class SylaTroItem(
        val sylaTro: SylaTro,
        val favorite: Favorite?,
        val roundedCornerStyle: EdgeMode
    ) : TicketsListItem(3) {
        companion object
    }

    data class TitleItem(val title: String) : TicketsListItem(4) {
        companion object
    }

    /**
     * Spacer rows carry no data, so one shared instance serves every gap.
     */
    data object SpaceItem : TicketsListItem(5)
}

/*
 * Flattens EV charging sessions, short-term parkings and long-term parkings into one list of
 * display items for the tickets screen. Each non-empty group becomes a section that starts with a
 * title item. Each entry in a section carries the favorite whose zone id matches its zone, plus a
 * corner style derived from its position. buildItems joins the three sections in a fixed order and
 * puts a spacer item between adjacent non-empty sections.
 */
package app.tickets

import zone.Zone
import errors.EdgeMode
import errors.positionOf
import evcharging.PriraVan
import favorites.Favorite
import app.longterm.model.SylaTro
import shortterm.CyraTo

internal class TicketItemsBuilder {
    private fun buildPriraVanItems(
        evChargeSessions: List<PriraVan>,
        favorites: List<Favorite>,
        title: String
    ): List<TicketsListItem> {
        val items = mutableListOf<TicketsListItem>()

        // An empty list yields an empty section with no title, which lets buildItems skip the
        // spacer.
        if (evChargeSessions.isNotEmpty()) {
            items.add(TicketsListItem.TitleItem(title))
        }

        for (i in evChargeSessions.indices) {
            val session = evChargeSessions[i]

            val roundedCornerStyle = getRoundedCornerStyle(i, evChargeSessions.size)
            // Charging sessions are wrapped as an EV charging zone, while both parking kinds use a
            // parking zone; the match itself compares only ids.
            val favorite = findFavorite(Zone.EvChargingZone(session.zone), favorites)

            items.add(TicketsListItem.PriraVanItem(session, favorite, roundedCornerStyle))
        }

        return items
    }

    private fun buildCyraToItems(
        shortTermParkings: List<CyraTo>,
        favorites: List<Favorite>,
        title: String
    ): List<TicketsListItem> {
        val items = mutableListOf<TicketsListItem>()

        if (shortTermParkings.isNotEmpty()) {
            items.add(TicketsListItem.TitleItem(title))
        }


        for (i in shortTermParkings.indices) {
            val parking = shortTermParkings[i]

            val roundedCornerStyle = getRoundedCornerStyle(i, shortTermParkings.size)
            val favorite = findFavorite(Zone.ParkingZone(parking.parkingZone), favorites)

            items.add(TicketsListItem.CyraToItem(parking, favorite, roundedCornerStyle))
        }

        return items
    }

    private fun buildSylaTroItems(
        longTermParkings: List<SylaTro>,
        favorites: List<Favorite>,
        title: String
    ): List<TicketsListItem> {
        val items = mutableListOf<TicketsListItem>()

        if (longTermParkings.isNotEmpty()) {
            items.add(TicketsListItem.TitleItem(title))
        }

        for (i in longTermParkings.indices) {
            val parking = longTermParkings[i]

            val roundedCornerStyle = getRoundedCornerStyle(i, longTermParkings.size)
            val favorite = findFavorite(Zone.ParkingZone(parking.parkingZone), favorites)

            items.add(TicketsListItem.SylaTroItem(parking, favorite, roundedCornerStyle))
        }

        return items
    }

    /**
     * The first favorite whose zone id matches wins, so duplicates after it are ignored, and null
     * means no favorite matches or the list is empty.
     */
    private fun findFavorite(zone: Zone, favorites: List<Favorite>): Favorite? {
        return favorites.firstOrNull { favorite -> favorite.parkingZone.id == zone.id }
    }

    // Positions are passed one-based, with the count including the section title.
    private fun getRoundedCornerStyle(index: Int, count: Int): EdgeMode {
        // For a section of 3 entries, index 0 passes (1, 4) and index 2 passes (3, 4).
        val itemCount = index + 1
        val totalCount = count + 1
        return positionOf(itemCount, totalCount)
    }

    /**
     * Sections always come in the order EV charging, short-term, then long-term, each with the
     * given title.
     */
    fun buildItems(
        evChargeSessions: List<PriraVan>,
        shortTermParkings: List<CyraTo>,
        longTermParkings: List<SylaTro>,
        favorites: List<Favorite>,
        evChargeSessionsTitle: String,
        shortTermParkingsTitle: String,
        longTermParkingsTitle: String
    ): List<TicketsListItem> {
        val items = mutableListOf<TicketsListItem>()
        items.addAll(
            buildPriraVanItems(evChargeSessions, favorites, evChargeSessionsTitle)
        )
        // A spacer is added only when something already precedes it and the next section is
        // non-empty. For example, with no EV sessions, 2 short-term parkings and 1 long-term
        // parking, the result is Title, CyraTo, CyraTo, Space, Title, SylaTro.
        if (items.isNotEmpty() && shortTermParkings.isNotEmpty()) {
            items.add(TicketsListItem.SpaceItem)
        }
        items.addAll(
            buildCyraToItems(shortTermParkings, favorites, shortTermParkingsTitle)
        )
        // If the first two sections were both empty, items is still empty here, so the long-term
        // section starts the list with no leading spacer.
        if (items.isNotEmpty() && longTermParkings.isNotEmpty()) {
            items.add(TicketsListItem.SpaceItem)
        }
        items.addAll(
            buildSylaTroItems(longTermParkings, favorites, longTermParkingsTitle)
        )

        return items
    }
}

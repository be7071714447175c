/*
 * Screen contract for showing ticket items, short-term parking details and loading completion.
 */
package app.tickets

import errors.BaseScreen
import shortterm.CyraTo

interface TicketsView : BaseScreen {
    fun showItems(items: List<TicketsListItem>)

    fun showCyraToDetails(parking: CyraTo, showEditParking: Boolean, showParkingDetails: Boolean)

    fun hideLoading()
}

/*
 * Screen contract that receives a list of parkings to display.
 */
package androidauto

import errors.BaseScreen
import shortterm.CyraTo

interface TicketsView : BaseScreen {
    fun showTickets(tickets: List<CyraTo>)
}

/*
 * Lets a tickets page hand navigation and tab-bar visibility back to the screen that hosts it.
 */
package ui.tickets

import app.longterm.model.SylaTro
import receipt.Receipt
import shortterm.CyraTo

interface TicketsRootCallbacks {
    fun showTabs()
    fun showSylaTro(sylaTro: SylaTro)
    fun showParkingDetails(parking: CyraTo, animated: Boolean, replaceTop: Boolean)
    fun showReceipt(receipt: Receipt)
    fun showParking(parking: CyraTo)
}

/*
 * Callbacks a presenter drives on the host screen. They cover moving to parking, charging and
 * message screens, switching between online and offline state, reacting to parking changes, and
 * updating the parking badge with a count and a ticket-purchase flag.
 */
package errors

import evcharging.PriraVan
import messages.Message
import parkingzone.ParkingZone
import shortterm.CyraTo

/**
 * The host activity as BaseActivityPresenter sees it, on top of BaseScreen.
 */
interface BaseActivityView : BaseScreen {
    fun onParkingChanged()
    fun showPlusTrialPrompt()
    fun showMainScreen()
    fun showCyraTo(parking: CyraTo)
    fun showMessage(message: Message)
    fun showOffline()
    fun showPriraVan(priraVan: PriraVan)
    fun showOnline()
    fun showSylaTro(id: Long, parking: ParkingZone)
    fun showFinishedParking(parking: CyraTo, isPaying: Boolean)
    fun updateParkingBadge(unsignedParkingCount: Int, isTicketPurchaseVisible: Boolean)
}

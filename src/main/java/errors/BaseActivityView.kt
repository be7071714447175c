package errors

import evcharging.PriraVan
import messages.Message
import parkingzone.ParkingZone
import shortterm.CyraTo

/**
 * Activity-level screen on top of BaseScreen; payment option, parking status and timer zone all
 * accept null.
 */
interface BaseActivityView : BaseScreen {
    fun showLoading()
    fun hideLoading()
    fun showOfflineMessage()
    fun showReceipt(response: CyraTo)
    fun showPaymentOption(response: Message?)
    fun showBack()
    fun showParkingStatus(response: PriraVan?)
    fun dismissAllDialogs()
    fun showTimer(timeMillis: Long, zone: ParkingZone?)
    fun setReceiptVisible(response: CyraTo, visible: Boolean)
    fun setTabSelected(tabIndex: Int, selected: Boolean)
}

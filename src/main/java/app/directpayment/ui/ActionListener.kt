/*
 * Callbacks a reservation flow invokes to report a PrepareReserveTicketError, a ReserveTicketData
 * status, a chosen ParkingMode, a retry, a cancel or a nullable message.
 */
package app.directpayment.ui

import app.directpayment3.PrepareReserveTicketError
import app.directpayment3.ReserveTicketData

interface ActionListener {
    fun onAction(action: PrepareReserveTicketError)
    fun onStatusChanged(status: ReserveTicketData)
    fun onRetry()
    fun onSelect(mode: ParkingMode)
    fun onCancel()
    fun onMessage(message: String?)
}

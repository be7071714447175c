/*
 * Declares the view contract for a parking screen: showing sessions or details from payment data,
 * updating zones with ticket data, and resetting the form.
 */
package app.directpayment.ui

import app.directpayment3.PaymentData
import app.directpayment3.ReserveTicketData
import errors.BaseScreen

/**
 * Contract for the Parking screen
 */
interface ParkingScreen : BaseScreen {

    fun showParkingSession(paymentData: PaymentData)

    fun updateParkingZone(accessToken: String, reserveTicketData: ReserveTicketData)

    fun showParkingDetails(paymentData: PaymentData)

    override fun hideProgress()

    fun resetForm()
}

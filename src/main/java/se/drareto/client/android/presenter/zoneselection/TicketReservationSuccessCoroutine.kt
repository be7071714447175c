/*
 * Reports a successful ticket reservation to onParkInSuccess with the short-term mode's cyraTo and
 * an empty string.
 */
package se.drareto.client.android.presenter.zoneselection

import app.directpayment.ui.ParkingMode

internal fun ParkingZoneDetailsShortTermPresenter.ticketReservationSuccessCoroutine(parkingMode: ParkingMode) {
    // Any mode other than ShortTerm makes this cast throw.
    onParkInSuccess((parkingMode as ParkingMode.ShortTerm).cyraTo, "")
}

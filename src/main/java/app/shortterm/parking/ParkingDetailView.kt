/*
 * Declares the display calls for one parking receipt or detail screen, extending BaseScreen. Every
 * member returns nothing and most take a single preformatted string; showCity accepts null and
 * showHistory takes label and value pairs.
 */
package app.shortterm.parking

import errors.BaseScreen
import app.payment.ext.UsageType

interface ParkingDetailView : BaseScreen {
    fun showRegion(organisationId: String)

    fun showResult(accountType: UsageType)

    fun showPrice(cost: String)

    fun hideSpinner()

    fun showSubtitle(receiptId: String)

    fun showOrder(vrm: String)

    fun showError()

    fun showStatusText(vrm: String)

    fun showZoneName(street: String)

    fun showCurrency(currencyIso: String)

    fun showZoneAddress(address: String)

    fun showCharge(emsChargeError: String)

    fun showReceipt(vat: String)

    fun hideError()

    fun showCity(parkingZone: String?)

    /**
     * Has the same pair shape as the fee list on CyraToView.
     */
    fun showHistory(fees: List<Pair<String, String>>)

    fun showTime(countryId: String)

    fun showClosed()

    fun showPlate(reference: String)

    fun showReady()

    fun showPhone(phoneNumber: String)

    fun showPlusSignUpDialog()

    fun showTickets()

    fun showSendReceiptPlusSignUp()
}

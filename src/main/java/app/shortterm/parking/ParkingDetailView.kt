package app.shortterm.parking

import errors.BaseScreen
import receipts.ParkingDetailReceipt

/**
 * Screen for the receipt and details of a single parking session.
 */
interface ParkingDetailView : BaseScreen {
    fun showRegion(organisationId: String)

    fun showResult(parkingDetails: ParkingDetailReceipt)

    fun showPrice(cost: String)

    fun hideSpinner()

    fun showSubtitle(receiptId: String)

    fun showOrder(vrm: String)

    fun showError()

    fun showStatusText(vrm: String)

    fun showZoneName(street: String)

    fun showCurrency(currencyIso: String)

    fun showHint(formattedTimestamp: String)

    fun showCharge(emsChargeError: String)

    fun showReceipt(totalPaymentStatus: String?)

    fun hideError()

    fun showCity(parkingZone: String?)

    /**
     * Each pair is a label and its value, shown in list order.
     */
    fun showHistory(stringValue: MutableList<Pair<String, String>>)

    fun showTime(countryId: String)

    fun showClosed()

    fun showPlate(smsGateway: String?)

    fun showReady()

    fun showPhone(phoneNumber: String)

    fun showExtendPrompt()

    fun showBusy()

    fun showClose()
}

/*
 * Sealed outcome of StartEvChargingAction. Success carries the mapped session and Error an
 * optional server message. The missing-method cases carry the message plus the page link, while
 * the unauthorized and billing cases carry nothing.
 */
package evcharging2

import evcharging.PriraVan

/**
 * Outcome of starting EV charging; the missing-payment cases carry the page where the driver adds
 * the missing method.
 */
sealed class StartEvChargingResult {
    data class Success(val priraVan: PriraVan) : StartEvChargingResult()
    data class Error(val message: String?) : StartEvChargingResult()
    data object UnauthorizedError : StartEvChargingResult()
    data class PaymentMethodMissingError(val message: String?, val addPaymentMethodUrl: String?) : StartEvChargingResult()
    data class CreditCardMissingError(val message: String?, val addCreditCardUrl: String?) : StartEvChargingResult()
    data object BillingInfoMissingError : StartEvChargingResult()
}

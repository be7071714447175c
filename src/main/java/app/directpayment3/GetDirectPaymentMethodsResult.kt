/*
 * Bundles the available payment methods with an optional URL for adding a card.
 */
package app.directpayment3

data class GetDirectPaymentMethodsResult(
    val availablePaymentMethods: List<DirectPaymentMethod>,
    val addPaymentCardUrl: String?
)

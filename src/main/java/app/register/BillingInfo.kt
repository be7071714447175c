/*
 * Groups a billing name, postal address and payment method into one serializable record.
 */
package app.register

import kotlinx.serialization.Serializable

@Serializable
data class BillingInfo(
    val name              : Name,
    val postalAddress     : PostalAddress,
    val paymentMethod     : DeliveryMethod,
)

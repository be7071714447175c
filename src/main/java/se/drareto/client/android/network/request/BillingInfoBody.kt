/*
 * A request body with billing name and address fields, all non-null, plus a flag for letter
 * invoices.
 */
package se.drareto.client.android.network.request

import kotlinx.serialization.Serializable

@Serializable
data class BillingInfoBody(
    val firstName: String,
    val lastName: String,
    val streetAddress: String,
    val zipCode: String,
    val cityName: String,
    val countryCode: String,
    val letterInvoiceEnabled: Boolean,
)

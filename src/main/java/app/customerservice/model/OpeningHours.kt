/*
 * Serializable opening-hours entry made of two free-text strings, a day and its time, under a
 * fixed serial name.
 */
package app.customerservice.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("se.drareto.client.android.domain.customerservice.CustomerServiceOpeningHours")
data class CustomerServiceOpeningHours(
    val day: String,
    val time: String
)

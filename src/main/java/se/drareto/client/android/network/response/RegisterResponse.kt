/*
 * Holds a registration reply that kotlinx.serialization decodes into plain values and transfer
 * objects.
 */
package se.drareto.client.android.network.response

import kotlinx.serialization.Serializable
import se.drareto.client.android.network.dto.CountryDto
import se.drareto.client.android.network.dto.MetadataDto
import se.drareto.client.android.network.dto.PaymentAccountDto

/**
 * Only metadata, shouldVerifyEmail and driverAccountType accept null, so callers must check them
 * before use.
 */
@Serializable
data class RegisterResponse(
    val metadata: MetadataDto?,
    val id: Long,
    val country: CountryDto,
    val email: String,
    val paymentAccounts: List<PaymentAccountDto>,
    val shouldVerifyEmail: Boolean?,
    val driverAccountType: String?,
)

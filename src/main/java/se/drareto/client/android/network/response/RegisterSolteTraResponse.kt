/*
 * Serializable reply body carrying a uuid, numeric id, country, payment accounts, account type and
 * links.
 */
package se.drareto.client.android.network.response

import kotlinx.serialization.Serializable
import se.drareto.client.android.network.dto.CountryDto
import se.drareto.client.android.network.dto.LinkDto
import se.drareto.client.android.network.dto.PaymentAccountDto

@Serializable
data class RegisterSolteTraResponse(
    val uuid: String,
    val id: Long,
    val country: CountryDto,
    val paymentAccounts: List<PaymentAccountDto>,
    val driverAccountType: String?,
    val links: List<LinkDto>?
)

/*
 * Holds the decoded login reply as one immutable serializable data class: the account id and
 * country, its cars, payment accounts, parkings, favorites and charge sessions, plus optional
 * metadata, server time, email prompts and account type.
 */
package se.drareto.client.android.network.response

import kotlinx.serialization.Serializable
import se.drareto.client.android.network.dto.CarDto
import se.drareto.client.android.network.dto.CountryDto
import se.drareto.client.android.network.dto.DirectPaymentMethodDto
import se.drareto.client.android.network.dto.PriraVanDto
import se.drareto.client.android.network.dto.FavoriteDto
import se.drareto.client.android.network.dto.SylaTroDto
import se.drareto.client.android.network.dto.MetadataDto
import se.drareto.client.android.network.dto.PaymentAccountDto
import se.drareto.client.android.network.dto.PlusDto
import se.drareto.client.android.network.dto.CyraToDto

/**
 * No property has a default value, so with a default Json setup every key must appear in the
 * payload, while the nullable properties also accept an explicit null.
 */
@Serializable
data class LoginResponse(

    val metadata: MetadataDto?,
    val serverTime: Long?,
    val id: Long,
    val country: CountryDto,
    val cars: List<CarDto>,
    val paymentAccounts: List<PaymentAccountDto>,
    val shortTermParkings: List<CyraToDto>,
    val longTermParkings: List<SylaTroDto>,
    val chargeSessions: List<PriraVanDto>?,
    val favorites: List<FavoriteDto>,
    val plus: PlusDto?,
    val shouldVerifyEmail: Boolean?,
    val email: String?,
    val shouldAddEmail: Boolean?,
    val driverAccountType: String?,
    val directPaymentMethods: List<DirectPaymentMethodDto>?
)

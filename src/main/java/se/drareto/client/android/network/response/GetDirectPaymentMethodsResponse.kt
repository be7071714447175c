package se.drareto.client.android.network.response

import kotlinx.serialization.Serializable

import se.drareto.client.android.network.dto.DirectPaymentMethodDto
import se.drareto.client.android.network.dto.LinkDto

/**
 * The response model for getting direct payment methods.
 * @property directPaymentMethods The direct payment methods.
 * @property links The links for the response.
 */
@Serializable
data class GetDirectPaymentMethodsResponse(
    val directPaymentMethods: List<DirectPaymentMethodDto>,
    val links: List<LinkDto>?
)

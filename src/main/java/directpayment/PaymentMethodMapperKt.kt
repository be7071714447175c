/*
 * Maps direct payment methods between network DTOs, stored DBOs and domain models, keyed on a type
 * string. DTOs become DBOs with nulls turned into empty strings and the raw type kept. Domain
 * conversions drop any entry whose type is not one of the four known names.
 */
package directpayment

import app.directpayment.DirectPaymentMethodDbo
import app.directpayment3.DirectPaymentMethod
import app.directpayment3.GetDirectPaymentMethodsResult
import app.directpayment3.PaymentMethodType
import se.drareto.client.android.network.dto.DirectPaymentMethodDto
import se.drareto.client.android.network.response.GetDirectPaymentMethodsResponse

/**
 * Matching is exact and case sensitive. "CreditCard" maps to PaymentCard; any other unknown string
 * gives null.
 */
fun toPaymentType(type: String) = when (type) {
    "PayPal" -> PaymentMethodType.PayPal
    "GooglePay" -> PaymentMethodType.GooglePay
    "Swish" -> PaymentMethodType.Swish
    "CreditCard" -> PaymentMethodType.PaymentCard
    else -> null
}


/**
 * Returns null for a stored entry whose type string is not recognized.
 */
fun DirectPaymentMethodDbo.toPaymentMethod() = toPaymentType(type)?.let {
    DirectPaymentMethod(
        type = it,
        reference = reference,
        preferred = preferred,
        humanReadableIdentifier = humanReadableIdentifier,
        providerName = providerName,
    )
}


/**
 * Does not check the type, so unknown types are stored and only filtered out when read back
 * through toPaymentMethod.
 */
fun DirectPaymentMethodDto.toLocalPaymentMethod() = DirectPaymentMethodDbo(
    type = type,
    reference = reference.orEmpty(),
    preferred = preferred,
    humanReadableIdentifier = humanReadableIdentifier.orEmpty(),
    providerName = providerName.orEmpty()
)


fun List<DirectPaymentMethodDto>.toLocalPaymentMethods() = map { it.toLocalPaymentMethod() }


fun DirectPaymentMethodDto.toPaymentMethodOrNull() = toPaymentType(type)?.let {
    DirectPaymentMethod(
        type = it,
        reference = reference.orEmpty(),
        preferred = preferred,
        humanReadableIdentifier = humanReadableIdentifier.orEmpty(),
        providerName = providerName.orEmpty()
    )
}


/**
 * Unknown types are skipped, so the result can be shorter than the input.
 */
fun List<DirectPaymentMethodDto>.toPaymentTypes() = mapNotNull { toPaymentType(it.type) }


fun List<DirectPaymentMethodDto>.toPaymentMethods() =
    mapNotNull { it.toPaymentMethodOrNull() }


/**
 * The card URL is the href of the first link whose rel is "credit-card". It is null when there are
 * no links or no such link.
 */
fun GetDirectPaymentMethodsResponse.toPaymentMethodsInfo() = GetDirectPaymentMethodsResult(
    availablePaymentMethods = directPaymentMethods.toPaymentMethods(),
    addPaymentCardUrl = links?.find { link -> link.rel == "credit-card" }?.href
)

/*
 * Converts payment account data between the network DTO, the stored DBO and the domain
 * PaymentAccount. DTOs and DBOs both reach the domain type through createPaymentAccount, which
 * wraps the id, maps the type string to a UsageType and turns a null name or description into an
 * empty string.
 */
package paymentaccount

import app.payment.ext.PaymentAccount
import app.payment.ext.PaymentAccountId
import app.payment.ext.UsageType
import app.payment.storage.PaymentAccountDbo
import se.drareto.client.android.network.dto.PaymentAccountDto

internal fun dtoToPaymentAccount(dto: PaymentAccountDto): PaymentAccount {
    return createPaymentAccount(dto.paymentAccountId, dto.name, dto.type, dto.description, dto.supportsEvCharging())
}

// Maps the PaymentAccountDbo to a Payment Account
internal fun PaymentAccountDbo.toPaymentAccount(): PaymentAccount {
    return createPaymentAccount(
        id = id,
        name = name,
        type = type,
        description = description,
        supportsEvCharging = supportsEvCharging
    )
}

internal fun createPaymentAccount(
    id: String,
    name: String?,
    type: String,
    description: String?,
    supportsEvCharging: Boolean
): PaymentAccount {
    val account = PaymentAccount(
        id = PaymentAccountId(id),
        type = type.toPaymentAccountType(),
        name = name ?: "",
        description = description ?: "",
        supportsEvCharging = supportsEvCharging,
    )
    return account
}

/**
 * Applies the same empty-string defaults as createPaymentAccount, so stored accounts never hold a
 * null name or description.
 */
internal fun dtoToStoredPaymentAccount(dto: PaymentAccountDto): PaymentAccountDbo {
    return PaymentAccountDbo(
        id = dto.paymentAccountId,
        name = dto.name ?: "",
        type = dto.type,
        description = dto.description ?: "",
        supportsEvCharging = dto.supportsEvCharging(),
    )
}

internal fun String.toPaymentAccountType(): UsageType {
    // Matching is exact and case-sensitive: "business" or any unknown value falls back to Private,
    // just like "PRIVATE" does.
    return when (this) {
        "BUSINESS" -> UsageType.Business
        "FAMILY" -> UsageType.Family
        "AT_WORK" -> UsageType.AtWork
        "PRIVATE" -> UsageType.Private
        else -> UsageType.Private
    }
}

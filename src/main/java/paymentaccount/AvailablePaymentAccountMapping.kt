package paymentaccount

import app.payment.ext.AvailablePaymentAccount
import se.drareto.client.android.network.dto.AvailablePaymentAccountDto

/**
 * A null description becomes an empty one, so the description is never null.
 */
fun AvailablePaymentAccountDto.toAvailablePaymentAccount(): AvailablePaymentAccount =
    AvailablePaymentAccount(
        type = this.type.toPaymentAccountType(),
        description = this.description.orEmpty()
    )

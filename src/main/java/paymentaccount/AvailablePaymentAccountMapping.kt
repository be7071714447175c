package paymentaccount

import app.payment.ext.AvailablePaymentAccount
import se.drareto.client.android.network.dto.AvailablePaymentAccountDto

/**
 * A null description becomes an empty name, so the account name is never null.
 */
fun AvailablePaymentAccountDto.toAvailablePaymentAccount(): AvailablePaymentAccount =
    AvailablePaymentAccount(
        type = this.type.toPaymentAccountType(),
        name = this.description.orEmpty()
    )

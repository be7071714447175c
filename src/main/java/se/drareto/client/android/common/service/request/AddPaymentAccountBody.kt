/*
 * Body for addPaymentAccount, pairing a required name with its PaymentAccountType.
 */
package se.drareto.client.android.common.service.request

import se.drareto.client.android.common.model.PaymentAccountType

data class AddPaymentAccountBody(
        val name: String,
        val paymentAccountType: PaymentAccountType
)

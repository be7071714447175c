/*
 * Holds the server's reply after a payment account is added: its new id, name and type, with
 * metadata handed to OkResponse.
 */
package se.drareto.client.android.common.service.response

import se.drareto.client.android.common.model.Metadata
import se.drareto.client.android.common.model.PaymentAccountType

class AddPaymentAccountResponse(
        metadata: Metadata?,
        val paymentAccountId: String,
        val name: String,
        val type: PaymentAccountType) : OkResponse(metadata)

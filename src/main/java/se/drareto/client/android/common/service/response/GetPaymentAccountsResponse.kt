/*
 * Holds the list of payment accounts the server returned, with metadata passed to OkResponse.
 */
package se.drareto.client.android.common.service.response

import se.drareto.client.android.common.model.Metadata
import se.drareto.client.android.common.model.PaymentAccount

class GetPaymentAccountsResponse(
        metadata: Metadata?,
        val paymentAccounts: List<PaymentAccount>) : OkResponse(metadata)

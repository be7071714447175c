/*
 * Holds the server's reply to registration: the new user's id, country, email, payment accounts
 * and a welcome message, with metadata passed to OkResponse.
 */
package se.drareto.client.android.common.service.response

import se.drareto.client.android.common.model.Country
import se.drareto.client.android.common.model.Metadata
import se.drareto.client.android.common.model.PaymentAccount

class RegisterResponse(
        metadata: Metadata?,
        val id: Long,
        val country: Country,
        val email: String,
        val paymentAccounts: List<PaymentAccount>,
        val welcomeMessage: String
) : OkResponse(metadata)

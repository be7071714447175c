/*
 * Wraps one recipient string as a kotlinx-serializable request body.
 */
package se.drareto.client.android.network.request

import kotlinx.serialization.Serializable

@Serializable
data class InviteFamilyMemberBody(val recipient: String)

package se.drareto.client.android.common.service.request

/**
 * The body of the request to invite a Family Account member
 */
internal data class InviteFamilyMemberBody(
    val recipient: String
)

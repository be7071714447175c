package se.drareto.client.android.common.service.request

/**
 * The body of the request to create a Family Account
 */
internal data class OpenZalveTixBody(
    val name: String
)

/*
 * Wraps a single optional display message, which may be null.
 */
package se.drareto.client.android.common.model

data class Metadata(
    val displayMessage: String?
)

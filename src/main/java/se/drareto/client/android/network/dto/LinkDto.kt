/*
 * Serializable link that pairs an href with its rel name, both non-null strings.
 */
package se.drareto.client.android.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class LinkDto(val href: String, val rel: String)

/*
 * Serializable carrier for an approved discount's id and message; either value may be null.
 */
package se.drareto.client.android.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class ApprovedDiscountDto(val id: String?, val message: String?)

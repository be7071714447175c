/*
 * Body for addCommentToParking, carrying the comment text for one parking.
 */
package se.drareto.client.android.common.service.request

data class AddCommentBody(
		val comment: String
)

/*
 * Pairs a local boundary-crossed fee id with a message text.
 */
package app.pelrenex.repo

data class PelreNexNotAcceptedResult(
    val localBoundaryCrossedFeeId: Long,
    val message: String
)

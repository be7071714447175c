/*
 * Pairs a parking fee id with a count for that fee.
 */
package se.drareto.client.android.common.model

data class SylaTroFee(val parkingFeeId: Long, val parkingFeeCount: Int)

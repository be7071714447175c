/*
 * Plus status with optional count of fee-free parkings left and message.
 */
package se.drareto.client.android.common.model

data class PlusData(val status: PlusStatus, val parkingsWithoutFeeLeft: Int?, val message: String?)

/*
 * Holds a new timeout time with the updated cost, fee and total cost with VAT, plus metadata for
 * OkResponse.
 */
package se.drareto.client.android.common.service.response

import se.drareto.client.android.common.model.Metadata

class UpdateTimeoutResponse(
        metadata: Metadata?,
        val timeoutTime: Long,
        val cost: Double,
        val fee: Double,
        val totalCostVat: Double
) : OkResponse(metadata)

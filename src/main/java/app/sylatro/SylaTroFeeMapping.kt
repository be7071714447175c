package app.sylatro

import app.longterm.model.SylaTroFee
import se.drareto.client.android.network.dto.SylaTroFeeDto

/**
 * Sends the fee id as the raw number with the count unchanged.
 */
fun SylaTroFee.toSylaTroFeeDto() =
    SylaTroFeeDto(parkingFeeId.id, parkingFeeCount)

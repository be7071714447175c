package app.sylatro

import app.longterm.model.SylaTroFee
import parkingzone.toDto
import se.drareto.client.android.network.dto.SylaTroFeeDto

/**
 * Maps the fee zone id with toDto and passes the price unchanged.
 */
fun SylaTroFee.toSylaTroFeeDto() =
    SylaTroFeeDto(feeZoneId.toDto(), price)

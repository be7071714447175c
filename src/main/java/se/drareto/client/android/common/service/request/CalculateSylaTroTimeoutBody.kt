/*
 * Body for calculateSylaTroTimeout; carId may be null, while the zone and fees are required.
 */
package se.drareto.client.android.common.service.request

import se.drareto.client.android.common.model.SylaTroFee

data class CalculateSylaTroTimeoutBody(
		val carId: Long?,
		val parkingZoneId: Long,
		val parkingFees: List<SylaTroFee>
)

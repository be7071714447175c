/*
 * Body for addCar: a license number plus optional personalization.
 */
package se.drareto.client.android.common.service.request

import se.drareto.client.android.common.model.CarPersonalization

data class AddCarBody(
		val licenseNbr: String,
		val carPersonalization: CarPersonalization?
)

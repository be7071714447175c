package se.drareto.client.android.common.service.request

import se.drareto.client.android.common.model.CarPersonalization

/**
 * The body of the request to update a car
 */
internal data class UpdateCarBody(
    val carId: Long,
    val carPersonalization: CarPersonalization
)

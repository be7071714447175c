/*
 * Holds the parking zones a search returned. It carries no metadata and does not extend
 * OkResponse.
 */
package se.drareto.client.android.common.service.response

import se.drareto.client.android.common.model.ParkingZone

class SearchForParkingZonesResponse(
        val parkingZones: List<ParkingZone>)

/*
 * Pairs two LatLng points, sw and ne, as a country's bounds.
 */
package app.countries

import app.location2.LatLng

data class CountryBounds(
    val sw: LatLng,
    val ne: LatLng
)

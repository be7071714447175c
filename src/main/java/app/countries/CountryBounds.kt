package app.countries

/**
 * South-west and north-east corners of a rectangle around the country.
 */
data class CountryBounds(
    val sw: Coordinate,
    val ne: Coordinate
)

/*
 * Groups street, zip code, city and country code into one serializable address value.
 */
package app.register

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("se.drareto.client.android.domain.register.PostalAddress")
data class PostalAddress(
    val streetAddress:StreetAddress,
    val zipCode:ZipCode,
    val city:CityName,
    val countryCode:CountryCode
)

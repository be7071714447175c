package app.onboarding

import com.google.android.libraries.places.api.model.AddressComponent
import onboarding.register.AddressData

/**
 * Parses the address components in a Place object into an [AddressData] object.
 */
internal object AddressParser {

    /**
     * Parses the address components in a Place object into an [AddressData] object.
     *
     * @param components the address components in the Place object.
     */
    fun parse(components: List<AddressComponent>): AddressData {
        // The route component is preferred, with street_address used only when no route is
        // present.
        val street = components.firstOrNull { "route" in it.types }?.name
            ?: components.firstOrNull { "street_address" in it.types }?.name
        val streetNumber = components.firstOrNull { "street_number" in it.types }?.name
        val zipCode = components.firstOrNull { "postal_code" in it.types }?.name
        // City falls back from postal_town to locality to administrative_area_level_3; each field
        // stays null when no component has that type.
        val city = components.firstOrNull { "postal_town" in it.types }?.name
            ?: components.firstOrNull { "locality" in it.types }?.name
            ?: components.firstOrNull { "administrative_area_level_3" in it.types }?.name
        // The country comes from the short name, not the long one.
        val countryCode = components.firstOrNull { "country" in it.types }?.shortName

        return AddressData(
            street = street,
            streetNumber = streetNumber,
            zipCode = zipCode,
            city = city,
            countryCode = countryCode
        )
    }
}

/*
 * Suspending address lookup: predictions for input within CountryBounds, and details for a
 * placeId, or null.
 */
package onboarding.register

import app.countries.CountryBounds

interface AddressPredictor {
    suspend fun predict(input: String, countryCode: CountryBounds): List<AddressAutocompletePredictionItem>
    suspend fun fetchAddressData(placeId: String): AddressData?
}

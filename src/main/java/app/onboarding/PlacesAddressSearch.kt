/*
 * Implements AddressPredictor on the Google Places SDK: predict turns a query and country bounds
 * into address autocomplete items, and fetchAddressData turns a chosen placeId into AddressData
 * through AddressParser. Both wrap a Places Task in suspendCoroutine and resume the coroutine from
 * whichever listener the Task fires. Errors and cancellations never throw; they yield an empty
 * list or null. The PlacesClient and session token are created once per instance and reused by
 * every call.
 */
package app.onboarding

import android.content.Context
import android.text.style.CharacterStyle
import android.text.style.UnderlineSpan
import app.countries.CountryBounds
import com.google.android.gms.maps.model.LatLng
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.model.AutocompletePrediction
import com.google.android.libraries.places.api.model.AutocompleteSessionToken
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.api.model.RectangularBounds
import com.google.android.libraries.places.api.net.FetchPlaceRequest
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest
import com.google.android.libraries.places.api.net.PlacesClient
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import onboarding.register.AddressData
import onboarding.register.AddressAutocompletePredictionItem
import onboarding.register.AddressPredictor

class PlacesAddressSearch(applicationContext: Context) : AddressPredictor {

    /**
     * Built from the given context at construction, so Places must already be initialized when
     * this class is instantiated.
     */
    private val placesClient: PlacesClient = Places.createClient(applicationContext)

    // One session token, shared by all autocomplete requests of this instance.
    private val sessionToken = AutocompleteSessionToken.newInstance()

    override suspend fun predict(
        query: String,
        bounds: CountryBounds
    ): List<AddressAutocompletePredictionItem> =
        suspendCoroutine { continuation ->
            val regionBounds = RectangularBounds.newInstance(
                LatLng(bounds.sw.lat, bounds.sw.lng),
                LatLng(bounds.ne.lat, bounds.ne.lng)
            )

            // Passed to each get*Text call, which attaches it to the characters matching the
            // query, so matches come back underlined.
            val boldCharacterStyle = UnderlineSpan()

            // Location bias only favours results inside the country's box and does not exclude
            // others; the types filter keeps address predictions only.
            val request = FindAutocompletePredictionsRequest.builder()
                .setLocationBias(regionBounds)
                .setTypesFilter(listOf("address"))
                .setSessionToken(sessionToken)
                .setQuery(query)
                .build()

            // A Task ends in exactly one of success, failure or cancellation, so resume runs once;
            // a second resume would throw.
            placesClient.findAutocompletePredictions(request)
                .addOnSuccessListener { response ->
                    continuation.resume(response.autocompletePredictions.map {
                        it.buildPrediction(boldCharacterStyle)
                    })
                }
                .addOnFailureListener {
                    // Failures are returned as no matches, so callers cannot tell an error from an
                    // empty result.
                    continuation.resume(emptyList())
                }
                .addOnCanceledListener {
                    continuation.resume(emptyList())
                }
        }

    private fun AutocompletePrediction.buildPrediction(boldCharacterStyle: CharacterStyle): AddressAutocompletePredictionItem =
        AddressAutocompletePredictionItem(
            placeId,
            getFullText(boldCharacterStyle),
            getPrimaryText(boldCharacterStyle),
            getSecondaryText(boldCharacterStyle)
        )

    /**
     * Requests only ADDRESS_COMPONENTS; a failed or cancelled fetch, or a place without
     * components, resumes with null.
     */
    override suspend fun fetchAddressData(placeId: String): AddressData? =
        suspendCoroutine { continuation ->
            val request = FetchPlaceRequest
                .builder(placeId, listOf(Place.Field.ADDRESS_COMPONENTS))
                .build()
            placesClient.fetchPlace(request)
                .addOnSuccessListener {

                    val addressComponents = it.place.addressComponents

                    if (addressComponents != null) {
                        continuation.resume(
                            AddressParser.parse(
                                addressComponents.asList()
                            )
                        )
                    } else {
                        continuation.resume(null)
                    }
                }
                .addOnFailureListener {
                    continuation.resume(null)
                }
                .addOnCanceledListener {
                    continuation.resume(null)
                }
        }
}

/*
 * One address suggestion: its place id, with fullText kept private.
 */
package onboarding.register

data class AddressAutocompletePredictionItem(
    val placeId: String,
    private val fullText: CharSequence,
    val primaryText: CharSequence,
    val secondaryText: CharSequence
)

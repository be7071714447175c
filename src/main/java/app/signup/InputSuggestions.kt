/*
 * Groups optional suggestion lists, where null means that kind of suggestion is not provided.
 */
package app.signup

data class InputSuggestions(
    val commonEmailDomains: List<String>? = null,
    val commonFirstNames: List<String>? = null,
    val commonLastNames: List<String>? = null,
    val largestCities: List<String>? = null
)

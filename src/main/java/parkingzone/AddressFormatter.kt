/*
 * Joins the trimmed address and city with a comma; if only one is non-empty, returns it trimmed,
 * and if both are empty, returns an empty string.
 */
package parkingzone

fun formatAddress(address: String, city: String): String {
    return if (address.isNotEmpty() && city.isNotEmpty()) {
        "${address.trim()}, ${city.trim()}"
    } else if (address.isNotEmpty()) {
        address.trim()
    } else if (city.isNotEmpty()) {
        city.trim()
    } else {
        ""
    }
}

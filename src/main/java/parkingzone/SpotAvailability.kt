/*
 * Availability levels that Guidance.getAvailability picks from spot counts and the open flag.
 */
package parkingzone

enum class SpotAvailability {
    Free, NearlyFull, Full, Closed
}

/*
 * Whether parking is allowed, prohibited, or allowed only for emergency stops.
 */
package shortterm

enum class ParkingRestriction {
    Allowed,
    Prohibited,
    EmergencyStopAllowed
}

/*
 * Filter choices for vehicle type: normal or hybrid.
 */
package app.filter

enum class VehicleType {
    Normal,
    Hybrid
}

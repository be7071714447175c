/*
 * Kinds of parking zone, which ParkingZone parcels by constant name.
 */
package se.drareto.client.android.common.model

enum class ParkingZoneType {
    PLOT,
    STREET
}

/*
 * Two constants, with ordinal 0 for Default and 1 for Express.
 */
package app.parking

/**
 * Kind of parking the user's account makes: an express account or the default one.
 */
enum class ParkingType {
    Default,
    Express,
}

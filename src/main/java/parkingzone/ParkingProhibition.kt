/*
 * Two kinds of parking prohibition, short-term and long-term.
 */
package parkingzone

enum class ParkingProhibition {
    ShortTerm,
    LongTerm
}

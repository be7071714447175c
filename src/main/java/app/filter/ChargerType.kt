/*
 * Filter choices for chargers: all of them, or EV charging only.
 */
package app.filter

enum class ChargerType {
    All,
    EvCharging
}

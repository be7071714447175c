/*
 * Four possible record states, with no transition rules defined in the enum itself.
 */
package evcharging

enum class PriraVanStatus {
    Active, Pending, Ended, Failed
}

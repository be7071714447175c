/*
 * Holds the flags the list header uses to show its warning and its search box.
 */
package app.chargers.list

data class EvChargePointHeader(
        val showAccountWarning: Boolean,
        val showSearch: Boolean,
)

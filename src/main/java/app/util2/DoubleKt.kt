/*
 * True when there is no fractional part; 3.0 gives true, 3.5 false.
 */
package app.util2

internal val Double.isWhole: Boolean
    get() = this % 1 == 0.0

/*
 * Clamps a value into [min, max]; for example, clamp(12, 0, 10) returns 10, and when min exceeds
 * max, min is returned.
 */
package math

fun clamp(value: Int, min: Int, max: Int): Int {
    return Math.max(min, Math.min(max, value))
}

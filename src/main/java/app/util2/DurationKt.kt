/*
 * Multiplies as Long, so large counts don't overflow Int; 5 gives 300000.
 */
package app.util2

internal fun Int.minutesToMillis(): Long = this * 60000L

/*
 * A fun interface with one no-argument method, so callers can pass a lambda.
 */
package app.listeners

fun interface ZoneHeaderListener {
    fun onZoneHeaderClick()
}

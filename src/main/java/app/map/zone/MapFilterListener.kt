/*
 * One callback that carries no argument, so the new filter itself is not passed along.
 */
package app.map.zone

/**
 * Told by MapFilterFragment when the user picked another map filter.
 */
interface MapFilterListener {
    fun onFilterChanged()
}

/*
 * Single-method contract for a view that can be asked to refresh itself.
 */
package errors

interface BaseZoneView {
    fun refresh()
}

/*
 * Declares a single callback for objects whose content can be reloaded on request.
 */
package app.callbacks

interface Refreshable {
    fun refresh()
}

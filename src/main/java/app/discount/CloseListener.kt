/*
 * Callback interface that the discount code dialog calls just before it dismisses itself.
 */
package app.discount

interface CloseListener {
    fun onClosed()
}

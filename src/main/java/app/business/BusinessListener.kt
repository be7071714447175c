/*
 * Two no-argument callbacks, onCancel and onConfirm, with no shared state.
 */
package app.business

interface BusinessListener {
    fun onCancel()
    fun onConfirm()
}

/*
 * Handed to a screen through attachPresenter; BasePresenter implements onStart as a no-op.
 */
package errors

interface DialogCallback {
    fun onStart()
}

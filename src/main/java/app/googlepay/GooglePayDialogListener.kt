/*
 * The callback interface that GooglePayDialogFragment.onPlusUpdated calls; it passes no arguments.
 */
package app.googlepay

/**
 * Told when the user confirms that Google Pay is set up on the phone.
 */
interface GooglePayDialogListener {
    fun onSelected()
}

package app.screens

/**
 * Listener for dialog dismissed events.
 */
interface DismissListener {

    /**
     * Called when the dialog has been dismissed.
     */
    fun onDismissed()
}

package app.screens

/**
 * Listener for a confirm or dismiss choice; only onDismiss must be implemented.
 */
interface Callback {
    fun onConfirm() {
        // Does nothing by default
    }

    fun onDismiss()
}

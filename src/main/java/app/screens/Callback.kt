package app.screens

/**
 * Listener for a confirm or dismiss choice; both have empty defaults.
 */
interface Callback {
    fun onConfirm() {
        // Does nothing by default
    }

    fun onDismiss() {}
}

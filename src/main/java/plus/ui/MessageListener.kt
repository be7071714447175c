/*
 * A single callback, onDismiss, with no arguments or result.
 */
package plus.ui

/**
 * Told when the message's button is clicked.
 */
interface MessageListener {
    fun onDismiss()
}

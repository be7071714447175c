/*
 * Declares an internal contract with a retry action and a cancel action, neither with a default
 * body.
 */
package app.screens

internal interface Handler2 {
    fun onRetry()

    fun onCancel()
}

/*
 * Functional interface for a no-argument callback run on dismissal.
 */
package app.widget

fun interface DismissListener {
    fun onDismiss()
}

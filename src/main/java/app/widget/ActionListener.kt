/*
 * Functional interface for a no-argument callback, usable as a Kotlin lambda.
 */
package app.widget

fun interface ActionListener {
    fun onAction()
}

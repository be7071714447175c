/*
 * Listener contract with a single method, onDismissed, which takes no arguments and returns
 * nothing.
 */
package app.emailverification

interface ScreenListener {

    fun onDismissed()
}

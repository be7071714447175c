/*
 * Callback contract with a single method, onDone, which takes no arguments and returns nothing.
 */
package app.emailverification

interface ScreenCallback {

    fun onDone()
}

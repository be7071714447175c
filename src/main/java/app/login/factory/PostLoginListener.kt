/*
 * A single callback that reports that a login flow has finished.
 */
package app.login.factory

interface PostLoginListener {
    fun onLoginFinished();
}

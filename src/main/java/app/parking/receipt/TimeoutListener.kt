/*
 * Callback interface with one method, called when a timeout is reached.
 */
package app.parking.receipt

interface TimeoutListener {
    fun onTimeout()
}

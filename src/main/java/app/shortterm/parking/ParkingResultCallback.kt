/*
 * An outcome callback with no payload, with one member for success and one for failure.
 */
package app.shortterm.parking

interface ParkingResultCallback {
    fun onSuccess()
    fun onFailure()
}

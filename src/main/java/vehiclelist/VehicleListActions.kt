/*
 * Callbacks for retrying and dismissing the vehicle list.
 */
package vehiclelist

interface VehicleListActions {
    fun onRetry()
    fun onDismiss()
}

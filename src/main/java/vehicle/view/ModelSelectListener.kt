/*
 * Receives the index of the tapped row from ModelAdapter.
 */
package vehicle.view

interface ModelSelectListener {
    fun onPositionClick(position: Int)
}

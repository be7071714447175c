/*
 * Receives the index of the tapped row from ColorAdapter.
 */
package vehicle.view

interface ColorSelectListener {
    fun onIndexClick(index: Int)
}

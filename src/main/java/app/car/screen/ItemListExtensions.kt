/*
 * Attaches a list selection handler through DebouncedItemListener, so selections closer than one
 * second apart are dropped.
 */
package app.car.screen

import androidx.car.app.model.ItemList

fun ItemList.Builder.setOnItemSelected(onSelected: (index: Int) -> Unit): ItemList.Builder {
    setOnSelectedListener(DebouncedItemListener { index -> onSelected(index) })
    return this
}

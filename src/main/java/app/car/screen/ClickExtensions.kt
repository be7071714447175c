/*
 * Builder extensions that attach click handlers to car actions, grid items and rows, each wrapped
 * in its own DebouncedClickListener so repeat taps within a second are dropped, and each returning
 * the builder for chaining.
 */
package app.car.screen

import androidx.car.app.model.Action
import androidx.car.app.model.GridItem
import androidx.car.app.model.Row

fun Action.Builder.setActionClick(onClick: () -> Unit): Action.Builder {
    setOnClickListener(DebouncedClickListener { onClick() })
    return this
}

fun GridItem.Builder.setGridItemClick(onClick: () -> Unit) : GridItem.Builder {
    setOnClickListener(DebouncedClickListener { onClick() })
    return this
}

fun Row.Builder.setRowClick(onClick: () -> Unit): Row.Builder {
    setOnClickListener(DebouncedClickListener { onClick() })
    return this
}

/*
 * Calls onEndReached on every onScrolled callback in which the list cannot scroll further down, so
 * it can fire repeatedly.
 */
package app.widget

import androidx.recyclerview.widget.RecyclerView

abstract class EndlessScrollListener : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        if (!recyclerView.canScrollVertically(1)) {
            onEndReached()
        }
    }

    abstract fun onEndReached()
}

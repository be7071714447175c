/*
 * Maps a row index and list size to an EdgeMode; for size 3, indexes 0, 1, 2 give Top, None,
 * Bottom.
 */
package errors

fun positionOf(index: Int, size: Int): EdgeMode {
    val isTop = index == 0
    val isBottom = index == size - 1

    return when {
        // Checked first, because with one row index 0 is both top and bottom.
        size == 1 -> EdgeMode.All
        isTop -> EdgeMode.Top
        isBottom -> EdgeMode.Bottom
        else -> EdgeMode.None
    }
}

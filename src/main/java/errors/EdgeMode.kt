/*
 * Where a row sits, as positionOf returns it: alone, top, bottom or middle.
 */
package errors

enum class EdgeMode {
    All,
    None,
    Top,
    Bottom
}

/*
 * Defines the selectable car colors with their hex codes, decides which of them need an outline
 * against c0.Light or c0.Dark, and turns a stored hex code back into a color.
 */
package se.drareto.client.android.common.model

import se.drareto.client.android.b.f.c0

enum class CarColor(val hexColorCode: String) {
    Black("#000000"),
    Grey("#646464"),
    Silver("#D4D2D2"),
    White("#FFFFFF"),
    Beige("#E3D4B6"),
    Brown("#795C34"),
    Blue("#4679B5"),
    Navy("#004494"),
    Forest("#006400"),
    Green("#64A70B"),
    Yellow("#EACD1F"),
    Red("#DD2211");

    /**
     * Only White needs an outline under c0.Light, and only Black, Grey and Navy need one under
     * c0.Dark. Every other pairing returns false.
     */
    fun isOutlineRequired(screenLightMode: c0) = when (screenLightMode) {
        c0.Light -> when (this) {
            White -> true
            else -> false
        }

        c0.Dark -> when (this) {
            Black, Grey, Navy -> true
            else -> false
        }
    }

    companion object {
        val DEFAULT = Black

        val ALL_COLORS = listOf(
            DEFAULT,
            Grey,
            Silver,
            White,
            Beige,
            Brown,
            Blue,
            Navy,
            Forest,
            Green,
            Yellow,
            Red
        )

        /**
         * Compares strings exactly, so "#ffffff" does not match White's "#FFFFFF". Like any
         * unknown code, it falls back to Black.
         */
        fun from(hexColorCode: String) = values().firstOrNull { it.hexColorCode == hexColorCode } ?: DEFAULT
    }
}

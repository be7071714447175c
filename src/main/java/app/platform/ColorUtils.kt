/*
 * Color helpers that scale a color's alpha and parse a hex string with a fallback.
 */
package app.platform

import android.graphics.Color
import kotlin.math.roundToInt

fun withAlpha(
    color: Int,
    alpha: Float,
): Int {
    // Multiplies the existing alpha instead of replacing it, so alpha 255 with factor 0.5 gives
    // 127.5, which rounds to 128.
    val scaledAlpha = (Color.alpha(color) * alpha).roundToInt()
    return Color.argb(scaledAlpha, Color.red(color), Color.green(color), Color.blue(color))
}

fun parseColorOr(
    hexColor: String,
    fallback: Int = Color.BLACK,
): Int = try {
    Color.parseColor(hexColor)
} catch (e: IllegalArgumentException) {
    fallback
}

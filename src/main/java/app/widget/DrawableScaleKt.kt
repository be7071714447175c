/*
 * Returns the bitmap drawable rescaled to the requested size. A missing dimension is taken from
 * the intrinsic aspect ratio, and the original drawable comes back unchanged when neither
 * dimension is given.
 */
package app.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import kotlin.math.roundToInt

fun scaleDrawable(context: Context, drawable: BitmapDrawable, inputWidth: Int? = null, inputHeight: Int? = null): Drawable {
    val width: Int
    val height: Int

    when {
        (inputWidth != null) && (inputHeight != null) -> {
            width = inputWidth
            height = inputHeight
        }
        (inputWidth != null) -> {
            width = inputWidth
            // Keeps the aspect ratio: intrinsic 100x50 with width 40 gives height 40/100*50 = 20.
            height = ((width / drawable.intrinsicWidth.toFloat()) * drawable.intrinsicHeight).roundToInt()
        }
        (inputHeight != null) -> {
            height = inputHeight
            width = ((height / drawable.intrinsicHeight.toFloat()) * drawable.intrinsicWidth).roundToInt()
        }
        else -> return drawable
    }

    // Filtering is on for smoother scaled pixels.
    val bitmap = Bitmap.createScaledBitmap(drawable.bitmap, width, height, true)
    return BitmapDrawable(context.resources, bitmap)
}

/*
 * Builds vehicle drawables from a model, a hex color and a cropped flag. The icon mapper supplies
 * the resource ids. The base image is tinted with the parsed color, and the untinted shading image
 * is stacked over it only when the color check asks for it. An optional size rescales bitmap
 * images to a square of that size, and setVehicleImage puts the result into an ImageView.
 */
package vehiclelist

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.widget.ImageView
import androidx.core.content.ContextCompat
import app.mapping.isHardToSeeOn
import app.platform.parseColorOr
import app.platform.resolveTheme
import app.widget.scaleDrawable
import vehicle.VehicleColor
import vehicle.VehicleModel

fun setVehicleImage(context: Context, view: ImageView?, vehicleModel: VehicleModel, vehicleHexColor: String, cropped: Boolean) {
    // Does nothing when the view is null; a null drawable clears the view's image.
    view?.setImageDrawable(createVehicleDrawable(context, vehicleModel, vehicleHexColor, cropped))
}

/**
 * Base icon tinted with the vehicle color; when isHardToSeeOn holds for this color and system
 * theme, the untinted shading is layered on top.
 */
fun createVehicleDrawable(context: Context, vehicleModel: VehicleModel, vehicleHexColor: String, cropped: Boolean, size: Int? = null): Drawable? {
    val baseDrawable = createBaseDrawable(context, vehicleModel, vehicleHexColor, cropped, size)
    val needsOverlay = VehicleColor.fromHex(vehicleHexColor).isHardToSeeOn(resolveTheme(context))

    return if (needsOverlay) {
        val secondaryDrawable = createOverlayDrawable(context, vehicleModel, cropped, size)
        // Order matters: later layers draw over earlier ones, so the shading sits above the tinted
        // base.
        LayerDrawable(arrayOf(baseDrawable, secondaryDrawable))
    } else {
        baseDrawable
    }
}

private fun createBaseDrawable(context: Context, vehicleModel: VehicleModel, vehicleHexColor: String, cropped: Boolean, size: Int?): Drawable? {
    val iconPair = VehicleIconMapper.getIconPair(vehicleModel)
    // The same flag picks the layout in both the base and the overlay helpers, so the two layers
    // always come from the same padded or cropped pair.
    val resource = if (cropped) iconPair.croppedIcon else iconPair.paddedIcon

    // mutate gives this drawable its own state, so the color filter does not spread to other users
    // of the same resource.
    val drawable = ContextCompat.getDrawable(context, resource.resId)?.mutate()
    val desiredColor = parseColorOr(vehicleHexColor)

    return when {
        // Only bitmap drawables are rescaled to a size-by-size square; other drawable types, or a
        // null size, keep their own dimensions.
        size != null && drawable is BitmapDrawable -> {
            scaleDrawable(context, drawable, inputWidth = size, inputHeight = size).apply {
                // SRC_ATOP paints the color only where the icon has pixels, so the shape and
                // transparency stay and the body takes the vehicle color.
                colorFilter = PorterDuffColorFilter(desiredColor, PorterDuff.Mode.SRC_ATOP)
            }
        }

        else -> drawable?.apply {
            colorFilter = PorterDuffColorFilter(desiredColor, PorterDuff.Mode.SRC_ATOP)
        }
    }
}

private fun createOverlayDrawable(context: Context, vehicleModel: VehicleModel, cropped: Boolean, size: Int?): Drawable? {
    val iconPair = VehicleIconMapper.getIconPair(vehicleModel)
    val resource = if (cropped) iconPair.croppedIcon else iconPair.paddedIcon

    // The shading layer gets no color filter, so its own colors draw over the tinted base.
    val drawable = ContextCompat.getDrawable(context, resource.secondaryResId)?.mutate()

    return when {
        size != null && drawable is BitmapDrawable -> {
            scaleDrawable(context, drawable, inputWidth = size, inputHeight = size)
        }

        else -> drawable
    }
}

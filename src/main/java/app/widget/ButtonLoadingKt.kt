/*
 * Switches a Material button into a loading state and back again. showLoading sets a started,
 * spinning circular indicator as the button's end icon and disables the button, and resetLoading
 * enables it again.
 */
package app.widget

import app.resources.ColorResources
import com.google.android.material.button.MaterialButton
import com.google.android.material.progressindicator.CircularProgressIndicatorSpec
import com.google.android.material.progressindicator.IndeterminateDrawable

internal fun MaterialButton.resetLoading() {
    // This clears whatever icon the button has, not only the spinner, and leaves iconGravity at
    // end.
    icon = null
    isEnabled = true
}

internal fun MaterialButton.showLoading() {
    val indicatorStyle = CircularProgressIndicatorSpec(context, null, 0, ColorResources.progressStyle)
    val drawable = IndeterminateDrawable.createCircularDrawable(context, indicatorStyle)
    drawable.start()
    icon = drawable
    iconGravity = MaterialButton.ICON_GRAVITY_END
    isEnabled = false
}

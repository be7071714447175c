/*
 * Styles a view from an EdgeMode by setting its background and its top and bottom padding, with a
 * fixed horizontal padding, and can replace just its bottom margin.
 */
package app.view

import android.view.View
import android.view.ViewGroup
import app.resources.DimenRes
import errors.EdgeMode

fun View.applyStyle(style: EdgeMode) {
    val contentPadding = resources.getDimensionPixelSize(DimenRes.viewPadding)
    setBackgroundResource(style.getBackgroundRes())
    setPadding(contentPadding,
               style.getTopPadding(context),
               contentPadding,
               style.getBottomPadding(context))
}

fun View.setBottomMargin(bottomMargin: Int) {
   // Views whose layout params have no margins are left unchanged.
   val params = layoutParams as? ViewGroup.MarginLayoutParams ?: return
    params.setMargins(params.leftMargin,
                      params.topMargin,
                      params.rightMargin,
                      bottomMargin)
    // Assigning layoutParams again requests a layout pass, so the new margin takes effect.
    layoutParams = params
}

/*
 * Maps each EdgeMode to a background resource and to top and bottom padding in pixels. A side
 * named by the mode gets the edge inset plus the base inset; every other side gets only the edge
 * inset.
 */
package app.view

import android.content.Context
import app.resources.DimenRes
import app.resources.ResourceIds
import errors.EdgeMode

private val Context.edgeInset get() =
        resources.getDimensionPixelSize(DimenRes.edgeInset)

private val Context.baseInset get() =
        resources.getDimensionPixelSize(DimenRes.baseInset)

/**
 * For example, an edge inset of 4px and a base inset of 8px give 12px.
 */
private val Context.totalInset
    get() = edgeInset + baseInset

fun EdgeMode.getBackgroundRes() =
        when (this) {
            EdgeMode.All -> ResourceIds.edgeAll
            EdgeMode.None -> ResourceIds.edgeNone
            EdgeMode.Top -> ResourceIds.edgeTop
            EdgeMode.Bottom -> ResourceIds.edgeBottom
        }

/**
 * With those example sizes, Top gives 12px here and 4px from getBottomPadding, while All gives
 * 12px on both sides.
 */
fun EdgeMode.getTopPadding(context: Context) =
        when (this) {
            EdgeMode.All, EdgeMode.Top -> context.totalInset
            EdgeMode.None, EdgeMode.Bottom -> context.edgeInset
        }

fun EdgeMode.getBottomPadding(context: Context) =
        when (this) {
            EdgeMode.All, EdgeMode.Bottom -> context.totalInset
            EdgeMode.None, EdgeMode.Top -> context.edgeInset
        }

/*
 * Parcelable wrapper for a single drawable resource id, annotated so that tooling checks it is a
 * drawable.
 */
package se.drareto.client.android.base.feature.intro

import android.os.Parcelable
import androidx.annotation.DrawableRes
import kotlinx.parcelize.Parcelize

@Parcelize
data class IntroBackgroundDataItem(
    @DrawableRes
    val image: Int
) : Parcelable {
}

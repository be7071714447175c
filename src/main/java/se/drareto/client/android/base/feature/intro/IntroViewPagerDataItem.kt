/*
 * Parcelable description of one intro page: a drawable resource id plus string resource ids for
 * its header and body text.
 */
package se.drareto.client.android.base.feature.intro

import android.os.Parcelable
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import kotlinx.parcelize.Parcelize

@Parcelize
data class IntroViewPagerDataItem(
    @DrawableRes
    val image: Int,
    @StringRes
    val header: Int,
    @StringRes
    val text: Int
) : Parcelable {
}

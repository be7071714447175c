/*
 * Parcelable page data for a view pager: required text, plus an optional drawable icon, header and
 * header icon.
 */
package se.drareto.client.android.feature.plus

import android.os.Parcelable
import androidx.annotation.DrawableRes
import kotlinx.android.parcel.Parcelize

@Parcelize
data class PlusViewPagerDataItem(
    val text: String,
    @DrawableRes
    val icon: Int?,
    val header: String?,
    @DrawableRes
    val headerIcon: Int?,
) : Parcelable

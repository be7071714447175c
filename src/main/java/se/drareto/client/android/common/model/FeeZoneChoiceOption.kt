/*
 * Pairs a title and description with an optional FeeZone and makes them Parcelable, writing a 0/1
 * flag before the zone so CREATOR knows whether a nested zone follows.
 */
package se.drareto.client.android.common.model

import android.os.Parcel
import android.os.Parcelable

data class FeeZoneChoiceOption(
        val title: String,
        val description: String,
        val feeZone: FeeZone?
) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)
        dest.writeString(description)
        // Without the flag, a null zone could not be told apart from the start of a serialized
        // one.
        if (feeZone == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            feeZone.writeToParcel(dest, 0)
        }

    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FeeZoneChoiceOption> = object : Parcelable.Creator<FeeZoneChoiceOption> {
            override fun createFromParcel(source: Parcel): FeeZoneChoiceOption {
                // A null read here throws, matching the non-null properties.
                val title = source.readString()!!
                val description = source.readString()!!
                val feeZone = if (source.readInt() == 0) null else FeeZone.CREATOR.createFromParcel(source)

                return FeeZoneChoiceOption(title, description, feeZone)
            }

            override fun newArray(size: Int): Array<FeeZoneChoiceOption?> {
                return arrayOfNulls(size)
            }

        }
    }
}

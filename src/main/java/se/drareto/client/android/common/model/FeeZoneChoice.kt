/*
 * Holds a titled choice among FeeZoneChoiceOption entries and makes it Parcelable, writing title,
 * description, the option count and each option, which CREATOR reads back in that order.
 */
package se.drareto.client.android.common.model

import android.os.Parcel
import android.os.Parcelable

data class FeeZoneChoice(
        val title: String,
        val description: String,
        val options: List<FeeZoneChoiceOption>
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)
        dest.writeString(description)

        val optionCount: Int = options.size
        // An empty list writes 0 and reads back as an empty list.
        dest.writeInt(optionCount)
        options.forEach { it.writeToParcel(dest, 0) }
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FeeZoneChoice> = object : Parcelable.Creator<FeeZoneChoice> {
            override fun createFromParcel(source: Parcel): FeeZoneChoice {
                // A null read here throws, matching the non-null properties.
                val title = source.readString()!!
                val description = source.readString()!!
                var optionCount = source.readInt()
                val optionList: MutableList<FeeZoneChoiceOption> = ArrayList(optionCount)

                // Post-decrement loops exactly optionCount times: 3 reads three options.
                while (optionCount-- != 0) {
                    optionList.add(FeeZoneChoiceOption.CREATOR.createFromParcel(source))
                }

                return FeeZoneChoice(title, description, optionList)
            }

            override fun newArray(size: Int): Array<FeeZoneChoice?> {
                return arrayOfNulls(size)
            }

        }
    }

}

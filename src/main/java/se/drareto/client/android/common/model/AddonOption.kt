/*
 * A selectable addon variant that parcels its four fields in declaration order. Addon and
 * AddonInstance also write it inline, so this order is shared with their readers.
 */
package se.drareto.client.android.common.model

import android.os.Parcel
import android.os.Parcelable

data class AddonOption(
        val id: Long,
        val type: String?,
        val name: String,
        val description: String?,
) : Parcelable {

    /**
     * For name "Heater" and description "30 min" this gives "Heater - 30 min"; with a null
     * description it is just "Heater".
     */
    val displayableDescription get() =
        if (description != null) "$name - $description" else name


    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(type)
        parcel.writeString(name)
        parcel.writeString(description)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AddonOption> {
        /**
         * type and description may read back as null, but name must be non-null or the !! throws.
         */
        override fun createFromParcel(parcel: Parcel): AddonOption {
            return AddonOption(
                    parcel.readLong(),
                    parcel.readString(),
                    parcel.readString()!!,
                    parcel.readString(),
            )
        }

        override fun newArray(size: Int): Array<AddonOption?> {
            return arrayOfNulls(size)
        }
    }
}

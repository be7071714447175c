/*
 * Holds an addon with its optional list of options and flattens it into a Parcel by hand.
 * writeToParcel and CREATOR.createFromParcel must keep the same field order: id, type, name,
 * description, then a presence marker. When the marker is set, the option count follows, then each
 * AddonOption written through its own writeToParcel.
 */
package se.drareto.client.android.common.model

import android.os.Parcel
import android.os.Parcelable

data class Addon(
        val id: Long,
        val type: String,
        val name: String,
        val description: String?,
        val options: List<AddonOption>?
): Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(type)
        parcel.writeString(name)
        parcel.writeString(description)
        // An empty list still writes marker 1 and size 0, so it reads back as an empty list rather
        // than null.
        if (options != null) {
            parcel.writeInt(1)
            parcel.writeInt(options.size)
            options.forEach { it.writeToParcel(parcel, 0) }
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Addon> {
        override fun createFromParcel(parcel: Parcel): Addon {
            val id = parcel.readLong()
            // type and name are written from non-null properties, so the !! only throws if the
            // parcel is out of step with writeToParcel.
            val type = parcel.readString()!!
            val name = parcel.readString()!!
            val description = parcel.readString()
            // A non-zero marker means a size-prefixed list of options follows
            val options = if (parcel.readInt() != 0) {
                // For two options the parcel holds 1, 2 and then the fields of each option in
                // turn. The loop reads exactly count options.
                var count = parcel.readInt()
                val list = ArrayList<AddonOption>(count)
                while (count != 0) {
                    list.add(AddonOption.CREATOR.createFromParcel(parcel))
                    count--
                }
                list
            } else null
            return Addon(id, type, name, description, options)
        }

        override fun newArray(size: Int): Array<Addon?> {
            return arrayOfNulls(size)
        }
    }
}

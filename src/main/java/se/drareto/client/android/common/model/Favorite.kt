/*
 * Holds a saved parking zone with an id, optional name and discontinued flag, and flattens it into
 * a Parcel by embedding the zone's own parcel data between the id and the name.
 */
package se.drareto.client.android.common.model

import android.os.Parcel
import android.os.Parcelable

data class Favorite(
    val id: Long,
    val parkingZone: CompactParkingZone,
    val name: String?,
    val discontinued: Boolean
) : Parcelable {

    /**
     * Reading order mirrors writeToParcel; the flag comes back true for any nonzero int.
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        CompactParkingZone.CREATOR.createFromParcel(parcel),
        parcel.readString(),
        parcel.readInt() != 0
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeLong(id)
            parkingZone.writeToParcel(this, 0)
            writeString(name)
            writeInt(if (discontinued) 1 else 0)
        }
    }

    companion object CREATOR: Parcelable.Creator<Favorite> {
        override fun createFromParcel(parcel: Parcel): Favorite {
            return Favorite(parcel)
        }

        override fun newArray(size: Int): Array<Favorite?> {
            return arrayOfNulls(size)
        }
    }


}

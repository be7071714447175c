/*
 * Stores an owner's id and name and parcels them as a long followed by a string. createFromParcel
 * reads them back in that same order, and the !! throws if the name read back is null.
 */
package se.drareto.client.android.common.model

import android.os.Parcel
import android.os.Parcelable

data class ParkingZoneOwner(
    val id: Long,
    val name: String
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeString(name)
    }

    companion object CREATOR : Parcelable.Creator<ParkingZoneOwner> {
        override fun newArray(size: Int): Array<ParkingZoneOwner?> {
            return arrayOfNulls(size)
        }

        override fun createFromParcel(source: Parcel): ParkingZoneOwner {
            return ParkingZoneOwner(
                source.readLong(),
                source.readString()!!
            )
        }
    }

}

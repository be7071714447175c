/*
 * Holds a fee amount with its display label and two optional ids, and flattens them into an
 * Android Parcel so instances can be passed between components. The Parcel constructor must read
 * fields in exactly the order writeToParcel writes them.
 */
package se.drareto.client.android.common.model

import android.os.Parcel
import android.os.Parcelable

data class FeesToShowSeparately(val fee: Double, val label: String, var parkingId: Long? = null, var id: Long? = null) : Parcelable {

    /**
     * Reads fee, then label, then each id behind its int flag: nonzero means a long follows, zero
     * yields null.
     */
    constructor(parcel: Parcel) : this(parcel.readDouble(), parcel.readString()!!, if (parcel.readInt() != 0) parcel.readLong() else null, if (parcel.readInt() != 0) parcel.readLong() else null)

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeDouble(fee)
        parcel.writeString(label)
        // Each nullable id is written as a presence flag followed by its value
        val parkingId = parkingId
        if (parkingId != null) {
            parcel.writeInt(1)
            parcel.writeLong(parkingId)
        } else {
            parcel.writeInt(0)
        }
        val id = id
        if (id != null) {
            parcel.writeInt(1)
            parcel.writeLong(id)
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The Parcelable framework looks this object up by the name CREATOR when it rebuilds
     * instances.
     */
    companion object CREATOR : Parcelable.Creator<FeesToShowSeparately> {
        override fun createFromParcel(parcel: Parcel): FeesToShowSeparately {
            return FeesToShowSeparately(parcel)
        }

        override fun newArray(size: Int): Array<FeesToShowSeparately?> {
            return arrayOfNulls(size)
        }
    }
}

/*
 * Holds a city's id, name and optional center coordinates, and parcels them with an int flag
 * written before each optional coordinate.
 */
package se.drareto.client.android.common.model

import android.os.Parcel
import android.os.Parcelable

data class City(
  val id: Long,
  val name: String,
  val centerLat: Double?,
  val centerLong: Double?
) : Parcelable {
  companion object CREATOR : Parcelable.Creator<City> {
    override fun createFromParcel(source: Parcel) =
      City(
        source.readLong(),
        source.readString()!!,
        if (source.readInt() != 0) source.readDouble() else null,
        if (source.readInt() != 0) source.readDouble() else null
      )

    override fun newArray(size: Int): Array<City?> =
      arrayOfNulls(size)
  }

  override fun describeContents(): Int {
    return 0
  }

  override fun writeToParcel(dest: Parcel, flags: Int) {
    dest.writeLong(id)
    dest.writeString(name)
    // Writes 1 then the value, or only 0 when the coordinate is null; createFromParcel reads a
    // double only after a nonzero flag, so a null latitude writes just 0 and the next int read is
    // longitude's flag.
    if (centerLat != null) {
      dest.writeInt(1)
      dest.writeDouble(centerLat)
    } else {
      dest.writeInt(0)
    }
    if (centerLong != null) {
      dest.writeInt(1)
      dest.writeDouble(centerLong)
    } else {
      dest.writeInt(0)
    }
  }
}

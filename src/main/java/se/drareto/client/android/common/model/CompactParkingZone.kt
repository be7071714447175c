/*
 * Describes a parking zone in brief, with its id, optional code, name, address, city, optional
 * last-used time and optional addon flag. It parcels these field by field and writes an int
 * presence flag before each nullable number.
 */
package se.drareto.client.android.common.model

import android.os.Parcel
import android.os.Parcelable
import se.drareto.client.android.util.formatting.AddressFormatter

data class CompactParkingZone(
  val id: Long,
  val zoneCode: String?,
  val name: String,
  val address: String,
  val city: String,
  val lastUsed: Long? = null,
  val hasAddons: Boolean? = null
) : Parcelable {
  /**
   * Recomputed on each access by passing address and city to AddressFormatter; it is not stored or
   * parceled.
   */
  val addressWithCity: String
    get() = AddressFormatter.format(address, city)


  companion object CREATOR : Parcelable.Creator<CompactParkingZone> {
    override fun createFromParcel(source: Parcel) =
      CompactParkingZone(
        id = source.readLong(),
        zoneCode = source.readString(),
        name = source.readString()!!,
        address = source.readString()!!,
        city = source.readString()!!,
        lastUsed = if (source.readInt() != 0) source.readLong() else null,
        hasAddons = if (source.readInt() != 0) source.readInt() != 0 else null
      )

    override fun newArray(size: Int): Array<CompactParkingZone?> =
      arrayOfNulls(size)
  }

  override fun describeContents(): Int {
    return 0
  }

  override fun writeToParcel(dest: Parcel, flags: Int) {
    dest.writeLong(id)
    dest.writeString(zoneCode)
    dest.writeString(name)
    dest.writeString(address)
    dest.writeString(city)
    if (lastUsed != null) {
      dest.writeInt(1)
      dest.writeLong(lastUsed)
    } else {
      dest.writeInt(0)
    }
    // The nullable Boolean takes two ints, a presence flag and then 1 or 0 for the value; null
    // writes a single 0, and createFromParcel mirrors this.
    if (hasAddons != null) {
      dest.writeInt(1)
      dest.writeInt(if (hasAddons) 1 else 0)
    } else {
      dest.writeInt(0)
    }
  }
}

/*
 * Holds a latitude/longitude pair and parcels it as two doubles, latitude first; ClusterCity
 * embeds it inside its own parcel.
 */
package se.drareto.client.android.common.model

import android.os.Parcel
import android.os.Parcelable

data class CenterPoint(
  val latitude: Double,
  val longitude: Double
) : Parcelable {
  companion object CREATOR : Parcelable.Creator<CenterPoint> {
    override fun createFromParcel(source: Parcel): CenterPoint {
      return CenterPoint(
        latitude = source.readDouble(),
        longitude = source.readDouble()
      )
    }

    override fun newArray(size: Int): Array<CenterPoint?> {
      return arrayOfNulls(size)
    }
  }

  override fun describeContents() = 0

  /**
   * createFromParcel reads in this same order, so swapping these writes would swap the coordinates
   * on read.
   */
  override fun writeToParcel(dest: Parcel, flags: Int) {
    dest.writeDouble(latitude)
    dest.writeDouble(longitude)
  }
}

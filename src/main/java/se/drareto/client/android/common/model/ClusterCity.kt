/*
 * Holds an optional center point and a parking zone count, parceling the point inline through
 * CenterPoint's own write and CREATOR.
 */
package se.drareto.client.android.common.model

import android.os.Parcel
import android.os.Parcelable

data class ClusterCity(
  val centerPoint: CenterPoint?,
  val numberOfParkingZones: Int
) : Parcelable {
  companion object CREATOR : Parcelable.Creator<ClusterCity> {
    override fun createFromParcel(source: Parcel): ClusterCity {
      return ClusterCity(
        centerPoint = if (source.readInt() != 0) CenterPoint.CREATOR.createFromParcel(source) else null,
        numberOfParkingZones = source.readInt()
      )
    }

    override fun newArray(size: Int): Array<ClusterCity?> {
      return arrayOfNulls(size)
    }
  }

  override fun describeContents() = 0

  override fun writeToParcel(dest: Parcel, flags: Int) {
    // A leading int says whether a point follows: 1 means two doubles come next, and 0 means the
    // next int is already the zone count.
    if (centerPoint != null) {
      dest.writeInt(1)
      centerPoint.writeToParcel(dest, 0)
    } else {
      dest.writeInt(0)
    }
    dest.writeInt(numberOfParkingZones)
  }
}

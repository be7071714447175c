/*
 * Holds a car's optional name, a color string and a model number, and writes them to an Android
 * Parcel and reads them back in one fixed order.
 */
package se.drareto.client.android.common.model

import android.os.Parcel
import android.os.Parcelable

data class CarPersonalization(val name: String?, val color: String, val modelId: Int) : Parcelable {
  companion object CREATOR : Parcelable.Creator<CarPersonalization> {
    override fun createFromParcel(source: Parcel): CarPersonalization {
      val name = source.readString()
      // Reads must follow the write order of name, color, then modelId; color is a non-null
      // property, so the read asserts a value.
      val color = source.readString()!!
      val modelId = source.readInt()

      return CarPersonalization(name = name, color = color, modelId = modelId)
    }

    override fun newArray(size: Int): Array<CarPersonalization?> = arrayOfNulls(size)
  }

  override fun describeContents() = 0

  override fun writeToParcel(dest: Parcel, flags: Int) {
    dest.writeString(name)
    dest.writeString(color)
    dest.writeInt(modelId)
  }
}

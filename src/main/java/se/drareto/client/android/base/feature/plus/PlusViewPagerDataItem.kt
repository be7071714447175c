/*
 * Holds a text, an optional icon, an optional header and an optional header icon, with value
 * equality and Parcelable support so it can travel in a Bundle. Each nullable Int is written as a
 * presence flag (0 absent, 1 present) followed by the value, and CREATOR reads the fields back in
 * the same order.
 */
package se.drareto.client.android.base.feature.plus

import android.os.Parcel
import android.os.Parcelable

class PlusViewPagerDataItem(val text: String, val icon: Int?, val header: String?, val headerIcon: Int?) : Parcelable {

    /**
     * Two items are equal only when all four fields match, with null equal only to null.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }

        if (other !is PlusViewPagerDataItem) {
            return false
        }

        if (this.text != other.text) {
            return false
        }

        if (this.icon != other.icon) {
            return false
        }

        if (this.header != other.header) {
            return false
        }

        if (this.headerIcon != other.headerIcon) {
            return false
        }

        return true
    }

    /**
     * Nulls count as 0, so an item whose three optional fields are null hashes to 29791 times the
     * text hash (31 cubed), with Int overflow.
     */
    override fun hashCode(): Int {
        var result = text.hashCode()
        result = 31 * result + (icon?.hashCode() ?: 0)
        result = 31 * result + (header?.hashCode() ?: 0)
        result = 31 * result + (headerIcon?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "PlusViewPagerDataItem(text=$text, icon=$icon, header=$header, headerIcon=$headerIcon)"
    }

    companion object {
        @JvmField val CREATOR = object : Parcelable.Creator<PlusViewPagerDataItem> {
            // Kotlin evaluates the arguments left to right, so each flag is read before its value
            // in the order writeToParcel wrote them; a flag of 0 yields null and reads no value.
            override fun createFromParcel(source: Parcel) = PlusViewPagerDataItem(source.readString()!!, if (source.readInt() == 0) null else source.readInt(), source.readString(), if (source.readInt() != 0) source.readInt() else null)
            override fun newArray(size: Int): Array<PlusViewPagerDataItem?> = arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order must stay in step with createFromParcel, or fields will be read out of
     * place.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(text)
        if (icon == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(icon)
        }

        dest.writeString(header)
        if (headerIcon == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(headerIcon)
        }
    }

}

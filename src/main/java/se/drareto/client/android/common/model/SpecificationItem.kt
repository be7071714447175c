/*
 * One line of a price breakdown with optional amount and VAT, made Parcelable. Each nullable
 * Double is written as an int flag followed by the value only when present. CREATOR reads that
 * flag to decide whether a double follows, and the Currency comes last.
 */
package se.drareto.client.android.common.model

import android.os.Parcel
import android.os.Parcelable

/**
 * A specification item of a price of anything.
 */
data class SpecificationItem(val description: String, val amount: Double?, val vat: Double?, val currency:
Currency) : Parcelable {

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<SpecificationItem> =
                object : Parcelable.Creator<SpecificationItem> {
                    override fun createFromParcel(parcel: Parcel) = SpecificationItem(
                            parcel.readString(),
                            if (parcel.readInt() != 0) parcel.readDouble() else null,
                            if (parcel.readInt() != 0) parcel.readDouble() else null,
                            Currency.CREATOR.createFromParcel(parcel)
                    )

                    override fun newArray(size: Int): Array<SpecificationItem?> = arrayOfNulls(size)
                }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(description)
        // Writes 1 and then the double when set, or only 0 when null; for example, 12.5 becomes 1,
        // 12.5 and null becomes 0.
        amount?.let {
            parcel.writeInt(1)
            parcel.writeDouble(amount)
        } ?: parcel.writeInt(0)
        vat?.let {
            parcel.writeInt(1)
            parcel.writeDouble(vat)
        } ?: parcel.writeInt(0)
        // This must stay last, because CREATOR hands the rest of the parcel to Currency.CREATOR.
        currency.writeToParcel(parcel, 0)
    }
}

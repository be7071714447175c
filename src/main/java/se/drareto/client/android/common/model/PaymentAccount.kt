/*
 * Holds a payment account's id, optional name and type, and makes it Parcelable. writeToParcel
 * writes three strings and CREATOR reads them back in the same order, so a change to one side must
 * be mirrored on the other.
 */
package se.drareto.client.android.common.model

import android.os.Parcel
import android.os.Parcelable

/**
 * Represents a payment account.
 */
data class PaymentAccount(
        val paymentAccountId: String,
        val name: String?,
        val type: PaymentAccountType
) : Parcelable {

    /**
     * FAMILY accounts match neither this check nor isPrivate.
     */
    fun isBusiness() = type == PaymentAccountType.AT_WORK || type == PaymentAccountType.BUSINESS
    fun isPrivate() = type == PaymentAccountType.PRIVATE

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PaymentAccount> {
            override fun createFromParcel(parcel: Parcel) = PaymentAccount(
                    parcel.readString(),
                    parcel.readString(),
                    PaymentAccountType.valueOf(parcel.readString())
            )

            override fun newArray(size: Int) = arrayOfNulls<PaymentAccount?>(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.run {
            writeString(paymentAccountId)
            writeString(name)
            // The type is written by its constant name, and CREATOR rebuilds it with valueOf.
            writeString(type.name)
        }
    }

}

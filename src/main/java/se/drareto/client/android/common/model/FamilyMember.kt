/*
 * Stores a member's id with optional name, email and phone, picks display text from them, and
 * serializes the record to an Android Parcel; the Parcel constructor reads fields in the exact
 * order writeToParcel writes them.
 */
package se.drareto.client.android.common.model

import android.os.Parcel
import android.os.Parcelable

data class FamilyMember(
    val id: String,
    val name: String?,
    val email: String?,
    val phoneNumber: String?
) : Parcelable {

    /**
     * A null id in the parcel throws here.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    val displayName: String
        get() {
            // Empty strings fall through like nulls, ending at phoneNumber or empty text.
            return when {
                name?.isNotEmpty() == true -> name
                email?.isNotEmpty() == true -> email
                else -> phoneNumber ?: ""
            }
        }

    val emailOrPhone: String?
        get() {
            // Unlike displayName, returns null rather than empty when neither contact is set.
            return when {
                email?.isNotEmpty() == true -> email
                phoneNumber?.isNotEmpty() == true -> phoneNumber
                else -> null
            }
        }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeString(id)
            writeString(name)
            writeString(email)
            writeString(phoneNumber)
        }
    }

    companion object CREATOR: Parcelable.Creator<FamilyMember> {
        override fun createFromParcel(parcel: Parcel): FamilyMember {
            return FamilyMember(parcel)
        }

        override fun newArray(size: Int): Array<FamilyMember?> {
            return arrayOfNulls(size)
        }
    }
}

/*
 * Pairs an invitation id with its recipient string and serializes both to an Android Parcel,
 * written and read back in the same order: id, then recipient.
 */
package se.drareto.client.android.common.model

import android.os.Parcel
import android.os.Parcelable

data class FamilyMemberInvitation(
    val id: String,
    val recipient: String
) : Parcelable {

    /**
     * Both fields are required; a null in either slot throws during reading.
     */
    constructor(parcel: Parcel) : this(parcel.readString()!!, parcel.readString()!!)

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeString(id)
            writeString(recipient)
        }
    }

    companion object CREATOR : Parcelable.Creator<FamilyMemberInvitation> {
        override fun createFromParcel(parcel: Parcel): FamilyMemberInvitation {
            return FamilyMemberInvitation(parcel)
        }

        override fun newArray(size: Int): Array<FamilyMemberInvitation?> {
            return arrayOfNulls(size)
        }
    }
}

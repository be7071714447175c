/*
 * Groups an id and name with an admin member, an optional member list and an optional invitation
 * list, and serializes them to a Parcel. Each list is written as a presence flag, then a count,
 * then each element in order; the Parcel constructor reads the same sequence, so the nullness of
 * each list survives the round trip.
 */
package se.drareto.client.android.common.model

import android.os.Parcel
import android.os.Parcelable

data class ZalveTix(
    val id: String,
    val name: String,
    val admin: FamilyMember,
    val members: List<FamilyMember>?,
    val invitations: List<FamilyMemberInvitation>?
) : Parcelable {

    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        FamilyMember.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() != 0) {
            val n = parcel.readInt()
            ArrayList<FamilyMember>(n).apply {
                for (i in 0 until n) {
                    add(FamilyMember.CREATOR.createFromParcel(parcel))
                }
            }
        } else null,
        if (parcel.readInt() != 0) {
            val n = parcel.readInt()
            ArrayList<FamilyMemberInvitation>(n).apply {
                for (i in 0 until n) {
                    add(FamilyMemberInvitation.CREATOR.createFromParcel(parcel))
                }
            }
        } else null
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with (dest) {
            writeString(id)
            writeString(name)
            admin.writeToParcel(this, 0)
            // Writing 1 then the size lets the reader tell a null list from an empty one; for
            // example, two members write 1, 2, then both records.
            if (members != null) {
                writeInt(1)
                writeInt(members.size)
                for (member in members) {
                    member.writeToParcel(this, 0)
                }
            } else {
                writeInt(0)
            }
            if (invitations != null) {
                writeInt(1)
                writeInt(invitations.size)
                for (invitation in invitations) {
                    invitation.writeToParcel(this, 0)
                }
            } else {
                writeInt(0)
            }
        }
    }

    companion object CREATOR : Parcelable.Creator<ZalveTix> {
        override fun createFromParcel(`in`: Parcel): ZalveTix {
            return ZalveTix(`in`)
        }

        override fun newArray(size: Int): Array<ZalveTix?> {
            return arrayOfNulls(size)
        }
    }
}

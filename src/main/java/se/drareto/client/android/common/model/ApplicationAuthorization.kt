/*
 * Holds whether an application of some type is authorized and allowed, plus optional texts for its
 * header, description, image and code entry, and makes it Parcelable. writeToParcel and the
 * private Parcel constructor must handle the twelve fields in the same order, and the CREATOR
 * companion connects the two.
 */
package se.drareto.client.android.common.model

import android.os.Parcel
import android.os.Parcelable

data class ApplicationAuthorization(
    val applicationFormId: String,
    val type: String,
    val authorized: Boolean,
    val applicationAllowed: Boolean,
    val applicationNotAllowedReason: String?,
    val header: String?,
    val description: String?,
    val descriptionImageUrl: String?,
    val codeInputFieldMessage: String?,
    val codeInputFieldExampleMessage: String?,
    val applyButtonMessage: String?,
    val cancelButtonMessage: String?
): Parcelable {

    /**
     * Reads the fields in exactly the order writeToParcel wrote them. The first two strings are
     * asserted with !!, so a null written there throws NullPointerException here. Booleans come
     * back from ints, where any nonzero value counts as true.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(applicationFormId)
        parcel.writeString(type)
        // Booleans are written as 1 or 0 because Parcel is given an int here, and the constructor
        // turns them back with != 0.
        parcel.writeInt(if (authorized) 1 else 0)
        parcel.writeInt(if (applicationAllowed) 1 else 0)
        // The remaining strings may be null, and writeString and readString carry null through
        // unchanged.
        parcel.writeString(applicationNotAllowedReason)
        parcel.writeString(header)
        parcel.writeString(description)
        parcel.writeString(descriptionImageUrl)
        parcel.writeString(codeInputFieldMessage)
        parcel.writeString(codeInputFieldExampleMessage)
        parcel.writeString(applyButtonMessage)
        parcel.writeString(cancelButtonMessage)
    }

    /**
     * 0 means the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds this object by the name CREATOR when it unparcels, so the companion must keep
     * that name.
     */
    companion object CREATOR : Parcelable.Creator<ApplicationAuthorization> {
        override fun createFromParcel(parcel: Parcel): ApplicationAuthorization {
            return ApplicationAuthorization(parcel)
        }

        override fun newArray(size: Int): Array<ApplicationAuthorization?> {
            return arrayOfNulls(size)
        }
    }
}

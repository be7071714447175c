/*
 * Describes one started addon on a parking, with its chosen AddonOption, and parcels it field by
 * field. The option is written inline by AddonOption.writeToParcel, so createFromParcel reads it
 * back at the same position, between addonId and parkingId. Changing either order breaks reading.
 * isActive turns the status string into a yes or no answer using the AddonStatuses constants.
 */
package se.drareto.client.android.common.model

import android.os.Parcel
import android.os.Parcelable

data class AddonInstance(
        val id: String,
        val addonId: Long,
        val option: AddonOption,
        val parkingId: Long,
        val startTime: Long,
        val status: String,
        val type: String
): Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeLong(addonId)
        option.writeToParcel(parcel, 0)
        parcel.writeLong(parkingId)
        parcel.writeLong(startTime)
        parcel.writeString(status)
        parcel.writeString(type)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AddonInstance> {
        override fun createFromParcel(parcel: Parcel): AddonInstance {
            return AddonInstance(
                    parcel.readString()!!,
                    parcel.readLong(),
                    AddonOption.CREATOR.createFromParcel(parcel),
                    parcel.readLong(),
                    parcel.readLong(),
                    parcel.readString()!!,
                    parcel.readString()!!,
            )
        }

        override fun newArray(size: Int): Array<AddonInstance?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Only ACTIVE, START_PENDING and START_REQUESTED count as active. The other listed statuses
     * and any unrecognised string return false.
     */
    fun isActive() = when(status) {
        AddonStatuses.FAILED_TO_START -> false
        AddonStatuses.ENDED -> false
        AddonStatuses.STOP_REQUESTED -> false
        AddonStatuses.TIMED_OUT -> false
        AddonStatuses.ACTIVE -> true
        AddonStatuses.START_PENDING -> true
        AddonStatuses.START_REQUESTED -> true
        else -> false
    }
}

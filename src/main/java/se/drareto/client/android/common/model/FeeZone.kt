/*
 * Holds a fee zone's data and derives from its fee list the long-term and short-term subsets,
 * their sort order and several yes/no checks. It also works out a default timeout in minutes by
 * weighing a per-zone preference against the zone's own limits. As a Parcelable, writeToParcel
 * emits the fields in a fixed order, with an int flag of 0 or 1 before each nullable non-string
 * field, and CREATOR reads them back in exactly that order. Nested Currency, Fee and
 * ApplicationAuthorization values go through their own Parcelable methods, so all three sides must
 * stay in step.
 */
package se.drareto.client.android.common.model

import android.os.Parcel
import android.os.Parcelable
import se.drareto.client.android.b.e.a

data class FeeZone(
        val id: Long,

        val currency: Currency?,

        val description: String?,

        val amountForOtherTimes: Double?,

        val parkingFees: List<Fee>?,

        val currentFeeId: Long?,

        val maxTimeoutMinutes: Int?,

        val defaultTimeoutMinutes: Int?,

        val authorization: ApplicationAuthorization?
) : Parcelable {

    // Uses the stored user value if it is within 1..max, else the zone default if within range, else the max.
    fun getCalculatedDefaultTimeoutInMinutes(preferences: a, zoneId: Long): Int {
        // Missing limits fall back to 30 minutes each, so a zone with neither field set acts as
        // max 30, default 30.
        val maxTime = this.maxTimeoutMinutes ?: 30
        val predefinedDefaultTime = this.defaultTimeoutMinutes ?: 30
        // The key includes zoneId so each zone has its own entry, and predefinedDefaultTime is
        // passed as the second argument.
        val timeSetByUser = preferences.i("drareto_setting_default_timeout_$zoneId", predefinedDefaultTime)

        // Example: max 60, default 30, preference value 90: 90 is outside 1..60 and 30 is inside,
        // so 30 is returned; with default 0 instead, both checks fail and 60 is returned.
        return when {
            timeSetByUser in 1..maxTime -> timeSetByUser
            predefinedDefaultTime in 1..maxTime -> predefinedDefaultTime
            else -> maxTime
        }
    }

    /**
     * Gives null, not an empty list, when parkingFees is null.
     */
    fun getLongTermFees(): List<Fee>? =
            parkingFees?.filter { it.isLongTerm }?.sortedWith(Fee.LONG_TERM_COMPARATOR)

    fun getShortTermFees(): List<Fee>? {
        val shortTermFees = parkingFees?.filter { it.isShortTerm }

        // The CUSTOM check scans every fee, not only short-term ones; if any fee has a CUSTOM rule
        // the filtered list keeps its incoming order, otherwise it is sorted by
        // SHORT_TERM_COMPARATOR.
        return if (hasShortTermFee(FeeRuleType.CUSTOM)) {
            shortTermFees
        } else {
            shortTermFees?.sortedWith(Fee.SHORT_TERM_COMPARATOR)
        }
    }

    fun hasLongTermFees(): Boolean =
            parkingFees?.any { it.isLongTerm } ?: false

    /**
     * type only matters for NORMAL, where it must equal a fee's typeOfDay, so leaving it null
     * matches only fees whose typeOfDay is also null. CUSTOM ignores type; any other rule type, or
     * a null fee list, yields false.
     */
    fun hasShortTermFee(
            typeOfRule: FeeRuleType, type: FeeDayType? = null): Boolean =
            when(typeOfRule) {
                FeeRuleType.NORMAL -> parkingFees?.any { it.typeOfRule == typeOfRule && it.typeOfDay == type } ?: false
                FeeRuleType.CUSTOM -> parkingFees?.any { it.typeOfRule == typeOfRule } ?: false
                else -> false
            }

    fun hasShortTermFees(): Boolean =
            parkingFees?.any { it.isShortTerm } ?: false

    /**
     * A fee counts only when its value equals true.
     */
    fun isLongTermSubscriptionPossible(): Boolean =
            parkingFees?.any { it.longTermSubscriptionPossible == true } ?: false

    fun shouldCalculateLongTermTimeoutOnServer(): Boolean =
            parkingFees?.any { it.longTermCalculateTimeoutOnServer } ?: false

    /**
     * Field order and the 0/1 flags here must match createFromParcel exactly, since a mismatch
     * shifts every later read.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        if (currency == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            currency.writeToParcel(dest, 0)
        }
        // No flag is needed because writeString accepts null and readString returns it.
        dest.writeString(description)
        if (amountForOtherTimes == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeDouble(amountForOtherTimes)
        }
        if (parkingFees == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // The size goes first so the reader can preallocate and loop that many times.
            dest.writeInt(parkingFees.size)
            for (t in parkingFees) {
                t.writeToParcel(dest, 0)
            }
        }
        if (currentFeeId == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeLong(currentFeeId)
        }
        if (maxTimeoutMinutes == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(maxTimeoutMinutes)
        }
        if (defaultTimeoutMinutes == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(defaultTimeoutMinutes)
        }
        if (authorization == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            authorization.writeToParcel(dest, 0)
        }
    }

    override fun describeContents() = 0

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<FeeZone> =
                object : Parcelable.Creator<FeeZone> {
                    override fun createFromParcel(source: Parcel): FeeZone {
                        val id = source.readLong()
                        // A flag of 0 means the field was null; any other value means its payload
                        // follows.
                        val currency = if (source.readInt() == 0) null else Currency.CREATOR.createFromParcel(source)
                        val description = source.readString()
                        val amountForOtherTimes = if (source.readInt() == 0) null else source.readDouble()
                        val parkingFees = if (source.readInt() == 0) null else {
                            val parkingFeesSize = source.readInt()
                            val values: MutableList<Fee> = ArrayList(parkingFeesSize)
                            for (i in 0 until parkingFeesSize) {
                                val value = Fee.CREATOR.createFromParcel(source)
                                values.add(value)
                            }
                            values
                        }
                        val currentFeeId = if (source.readInt() == 0) null else source.readLong()
                        val maxTimeoutMinutes = if (source.readInt() == 0) null else source.readInt()
                        val defaultTimeoutMinutes = if (source.readInt() == 0) null else source.readInt()
                        val authorization = if (source.readInt() == 0) null else ApplicationAuthorization.CREATOR.createFromParcel(source)

                        return FeeZone(id,
                                currency,
                                description,
                                amountForOtherTimes,
                                parkingFees,
                                currentFeeId,
                                maxTimeoutMinutes,
                                defaultTimeoutMinutes,
                                authorization)
                    }

                    override fun newArray(size: Int): Array<FeeZone?> = arrayOfNulls(size)
                }
    }
}

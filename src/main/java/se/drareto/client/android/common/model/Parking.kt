/*
 * Models one parking session (zone, car, payment account, times and charges) and carries it
 * between Android components as a Parcelable. Time values are worked out when read: the timeout
 * length comes from the check-in and timeout times, elapsed minutes come from a ParkingEventLogger
 * passed in, and the maximum timeout comes from the zone's fee zone and is cached once it is
 * positive. writeToParcel and Creator.createFromParcel must keep the same field order, with an int
 * flag before each nullable object.
 */
package se.drareto.client.android.common.model

import android.os.Parcel
import android.os.Parcelable

import se.drareto.client.android.base.util.time.ParkingEventLogger

data class Parking(
    val id: Long,
    var parkingZone: ParkingZone,
    var car: Car,
    val checkInTime: Long,
    var timeoutTime: Long,
    var paymentAccount: PaymentAccount?,
    var comment: String? = null,
    val currency: Currency? = null,
    var cost: Double = 0.0,
    var fee: Double = 0.0,
    var vat: Double = 0.0,
    var isFinished: Boolean = false,
    var parkedTime: Int = 0,
    var addonInstances: List<AddonInstance>?,
    var message: String?
) : Parcelable {

    // The stored value is never read; the getter always derives it from the check-in and timeout times.
    var timeoutInMinutes: Int = 0
        get() = ParkingEventLogger.timeoutMinutes(checkInTime, timeoutTime)
        set(value) {
            field = value
        }

    /**
     * This cache is not written to the parcel, so a value set here is lost after unparcelling and
     * the zone-derived value is used again.
     */
    private var _maxTimeoutInMinutes: Int = 0
    var maxTimeoutInMinutes: Int
        get() {
            // Only a positive value counts as cached, so setting 0 makes the next read work it out
            // from the zone again.
            if (_maxTimeoutInMinutes > 0) {
                return _maxTimeoutInMinutes
            }
            _maxTimeoutInMinutes = getMaxTimeoutForZoneInMinutes()
            return _maxTimeoutInMinutes
        }
        set(value) {
            _maxTimeoutInMinutes = value
        }

    private fun getMaxTimeoutForZoneInMinutes(): Int {
        // Falls back to 30 minutes when the zone has no fee zone or its fee zone gives no maximum.
        var maxMinutes = 30
        parkingZone.feeZone?.let {
            maxMinutes = it.maxTimeoutMinutes ?: 30
        }
        return maxMinutes
    }

    fun hasAddons(): Boolean {
        return parkingZone.hasAddons()
    }

    fun isBusiness(): Boolean {
        return paymentAccount?.type == PaymentAccountType.AT_WORK || paymentAccount?.type == PaymentAccountType.BUSINESS
    }

    fun isUpdateTimeoutAllowed(timeCalculator: ParkingEventLogger): Boolean {
        // This leaves a 35-minute margin: with a 120-minute maximum, 80 parked minutes leave 5 and
        // allow an update, while 85 leave 0 and refuse it.
        val buffer = 30 + 5
        return maxTimeoutInMinutes - parkedTime(timeCalculator) - buffer > 0
    }

    fun parkedTime(timeCalculator: ParkingEventLogger): Int {
        return timeCalculator.parkedMinutes(checkInTime)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(id)
        parkingZone.writeToParcel(out, 0)
        car.writeToParcel(out, 0)
        out.writeLong(checkInTime)
        out.writeLong(timeoutTime)
        // A 1/0 presence flag comes before each nullable object so the reader knows whether to
        // read it; the elvis branch is a lambda called at once, and it runs only when the value is
        // null.
        paymentAccount?.let {
            out.writeInt(1)
            it.writeToParcel(out, 0)
        } ?: {
            out.writeInt(0)
        }()
        out.writeString(comment)
        currency?.let {
            out.writeInt(1)
            it.writeToParcel(out, 0)
        } ?: {
            out.writeInt(0)
        }()
        out.writeDouble(cost)
        out.writeDouble(fee)
        out.writeDouble(vat)
        out.writeInt(if (isFinished) 1 else 0)
        out.writeInt(parkedTime)
        // The list is written as a flag, then its size, then each addon in order, and
        // createFromParcel rebuilds it as an ArrayList of that size.
        addonInstances?.let { addons ->
            out.writeInt(1)
            out.writeInt(addons.size)
            for (addon in addons) {
                addon.writeToParcel(out, 0)
            }
        } ?: {
            out.writeInt(0)
        }()
        out.writeString(message)
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, so a change to one side must be
     * mirrored in the other or every later field is misread.
     */
    class Creator : Parcelable.Creator<Parking> {
        override fun createFromParcel(src: Parcel): Parking {
            val id = src.readLong()
            val zone = ParkingZone.CREATOR.createFromParcel(src)
            val car = Car.CREATOR.createFromParcel(src)
            val checkInTime = src.readLong()
            val timeoutTime = src.readLong()
            var account: PaymentAccount? = null
            if (src.readInt() != 0) {
                account = PaymentAccount.CREATOR.createFromParcel(src)
            }
            val comment = src.readString()
            var currency: Currency? = null
            if (src.readInt() != 0) {
                currency = Currency.CREATOR.createFromParcel(src)
            }
            val cost = src.readDouble()
            val fee = src.readDouble()
            val vat = src.readDouble()
            // Any nonzero int counts as finished, which matches the 1/0 written for isFinished.
            val finished = src.readInt() != 0
            val parkedTime = src.readInt()
            var addons: ArrayList<AddonInstance>? = null
            if (src.readInt() != 0) {
                val size = src.readInt()
                addons = ArrayList(size)
                var i = 0
                while (i < size) {
                    addons.add(AddonInstance.CREATOR.createFromParcel(src))
                    i++
                }
            }
            val message = src.readString()
            return Parking(
                id, zone, car, checkInTime, timeoutTime,
                account, comment, currency, cost, fee, vat, finished, parkedTime, addons, message
            )
        }

        override fun newArray(size: Int): Array<Parking?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which Android's Parcelable lookup requires.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<Parking> = Creator()
    }
}

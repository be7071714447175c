/*
 * Holds one parking zone's data and lets Android pass it between components as a Parcel.
 * writeToParcel writes each field in declaration order and puts an int marker (1 present, 0
 * absent) before every nullable value. The CREATOR companion reads the same sequence back in the
 * same order to rebuild the zone. Any field added, removed or reordered must change in both
 * methods, or every later read lands on the wrong data.
 */
package se.drareto.client.android.common.model

import android.os.Parcel
import android.os.Parcelable
import e.c.b.l_2
import se.drareto.client.android.base.util.AddressFormatter
import se.drareto.client.android.base.util.ParcelAreaHelper

data class ParkingZone(
    val id: Long,
    val name: String,
    val address: String?,
    var city: City?,
    val zoneCode: String?,
    val parkingZoneType: ParkingZoneType?,
    val centerLat: Double?,
    val centerLong: Double?,
    val directionsLat: Double?,
    val directionsLong: Double?,
    val active: Boolean = true,
    val guidance: Guidance?,
    val distance: Int?,
    val areas: l_2?,
    val parkingZoneOwner: ParkingZoneOwner?,
    val feeZone: FeeZone?,
    val feeZoneChoice: FeeZoneChoice?,
    val stickerRequired: Boolean?,
    val hasAddons: Boolean?,
    val addons: List<Addon>?
) : Parcelable {

    /**
     * Built by AddressFormatter from the street address and the city's name; the name is passed as
     * null when city is null.
     */
    val addressAndCity: String?
        get() = AddressFormatter.format(address, city?.name)

    /**
     * True when the hasAddons flag is explicitly true or the addons list has at least one entry.
     * For example, hasAddons = null with two addons gives true, while hasAddons = false with a
     * null or empty list gives false.
     */
    fun hasAddons(): Boolean {
        return (hasAddons == true) || ((addons != null) && addons.isNotEmpty())
    }

    // A zero coordinate means the zone has no known position
    val isVisibleOnMap: Boolean
        get() {
            // Both centre coordinates must be non-null and non-zero, so centerLat 59.3 with
            // centerLong 0.0 gives false; directionsLat and directionsLong are not consulted.
            return (centerLat != null && centerLat != 0.0)
                    && (centerLong != null && centerLong != 0.0)
        }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeString(name)
        dest.writeString(address)
        if (city != null) {
            dest.writeInt(1)
            // city is a var, so Kotlin cannot smart-cast it after the null check, hence the !!.
            city!!.writeToParcel(dest, 0)
        } else {
            dest.writeInt(0)
        }
        dest.writeString(zoneCode)
        if (parkingZoneType != null) {
            dest.writeInt(1)
            // The enum is stored by its name, not its ordinal, so reading depends on the
            // ParkingZoneType constant names staying unchanged.
            dest.writeString(parkingZoneType.name)
        } else {
            dest.writeInt(0)
        }
        if (centerLat != null) {
            dest.writeInt(1)
            dest.writeDouble(centerLat)
        } else {
            dest.writeInt(0)
        }
        if (centerLong != null) {
            dest.writeInt(1)
            dest.writeDouble(centerLong)
        } else {
            dest.writeInt(0)
        }
        if (directionsLat != null) {
            dest.writeInt(1)
            dest.writeDouble(directionsLat)
        } else {
            dest.writeInt(0)
        }
        if (directionsLong != null) {
            dest.writeInt(1)
            dest.writeDouble(directionsLong)
        } else {
            dest.writeInt(0)
        }
        // active is non-nullable, so it takes a single int with no presence marker.
        dest.writeInt(if (active) 1 else 0)
        if (guidance != null) {
            dest.writeInt(1)
            guidance.writeToParcel(dest, 0)
        } else {
            dest.writeInt(0)
        }
        if (distance != null) {
            dest.writeInt(1)
            dest.writeInt(distance)
        } else {
            dest.writeInt(0)
        }
        // ParcelAreaHelper writes areas in its own layout, and createFromParcel must call
        // ParcelAreaHelper.readFromParcel at the same position.
        ParcelAreaHelper.writeToParcel(areas, dest, flags)
        if (parkingZoneOwner != null) {
            dest.writeInt(1)
            parkingZoneOwner.writeToParcel(dest, 0)
        } else {
            dest.writeInt(0)
        }
        if (feeZone != null) {
            dest.writeInt(1)
            feeZone.writeToParcel(dest, 0)
        } else {
            dest.writeInt(0)
        }
        if (feeZoneChoice != null) {
            dest.writeInt(1)
            feeZoneChoice.writeToParcel(dest, 0)
        } else {
            dest.writeInt(0)
        }
        if (stickerRequired != null) {
            dest.writeInt(1)
            // A nullable boolean takes two ints: the presence marker, then 1 or 0 for the value.
            dest.writeInt(if (stickerRequired) 1 else 0)
        } else {
            dest.writeInt(0)
        }
        if (hasAddons != null) {
            dest.writeInt(1)
            dest.writeInt(if (hasAddons) 1 else 0)
        } else {
            dest.writeInt(0)
        }

        // The list is written as a marker, then its size, then each addon in list order, so the
        // reader knows how many Addon records follow.
        if (addons != null) {
            dest.writeInt(1)
            dest.writeInt(addons.size)
            for (addon in addons) {
                addon.writeToParcel(dest, 0);
            }
        } else {
            dest.writeInt(0)
        }

    }

    companion object CREATOR : Parcelable.Creator<ParkingZone> {
        /**
         * Reads fields in exactly the order writeToParcel wrote them. Each readInt before an
         * optional value is its presence marker, and any non-zero value means present.
         */
        override fun createFromParcel(source: Parcel): ParkingZone {
            val id = source.readLong()
            // name is non-nullable, so a null string here throws through the !!.
            val name = source.readString()!!
            val address = source.readString()
            var city: City? = null
            if (source.readInt() != 0) {
                city = City.CREATOR.createFromParcel(source)
            }
            val zoneCode = source.readString()
            var parkingZoneType: ParkingZoneType? = null
            if (source.readInt() != 0) {
                // valueOf throws IllegalArgumentException if the stored name matches no
                // ParkingZoneType constant.
                parkingZoneType = ParkingZoneType.valueOf(source.readString()!!)
            }
            var centerLat: Double? = null
            if (source.readInt() != 0) {
                centerLat = source.readDouble()
            }
            var centerLong: Double? = null
            if (source.readInt() != 0) {
                centerLong = source.readDouble()
            }
            var directionsLat: Double? = null
            if (source.readInt() != 0) {
                directionsLat = source.readDouble()
            }
            var directionsLong: Double? = null
            if (source.readInt() != 0) {
                directionsLong = source.readDouble()
            }
            val active = (source.readInt() != 0)
            var guidance: Guidance? = null
            if (source.readInt() != 0) {
                guidance = Guidance.CREATOR.createFromParcel(source)
            }
            var distance: Int? = null
            if (source.readInt() != 0) {
                distance = source.readInt()
            }
            val areas = ParcelAreaHelper.readFromParcel(source)

            var parkingZoneOwner: ParkingZoneOwner? = null
            if (source.readInt() != 0) {
                parkingZoneOwner = ParkingZoneOwner.CREATOR.createFromParcel(source)
            }
            var feeZone: FeeZone? = null
            if (source.readInt() != 0) {
                feeZone = FeeZone.CREATOR.createFromParcel(source)
            }
            var feeZoneChoice: FeeZoneChoice? = null
            if (source.readInt() != 0) {
                feeZoneChoice = FeeZoneChoice.CREATOR.createFromParcel(source)
            }

            var stickerRequired: Boolean? = null
            if (source.readInt() != 0) {
                stickerRequired = (source.readInt() != 0)
            }

            var hasAddons: Boolean? = null
            if (source.readInt() != 0) {
                hasAddons = (source.readInt() != 0)
            }

            var addons: ArrayList<Addon>? = null
            if (source.readInt() != 0) {
                // The stored count drives the loop: a count of 3 pre-sizes the list to 3 and reads
                // three Addon records, and a count of 0 yields an empty, non-null list.
                var numberOfAddons = source.readInt()

                addons = ArrayList<Addon>(numberOfAddons)

                while (numberOfAddons != 0) {
                    val addon = Addon.CREATOR.createFromParcel(source)
                    addons.add(addon)
                    numberOfAddons--
                }
            }

            return ParkingZone(
                id, name, address, city, zoneCode, parkingZoneType, centerLat, centerLong, directionsLat,
                directionsLong, active, guidance, distance, areas, parkingZoneOwner, feeZone,
                feeZoneChoice, stickerRequired, hasAddons, addons
            )
        }

        /**
         * Required by Parcelable.Creator; returns an array of the given size filled with nulls.
         */
        override fun newArray(size: Int): Array<ParkingZone?> = arrayOfNulls(size)
    }
}

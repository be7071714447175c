/*
 * Describes a zone as five serializable strings. It also holds an address text that formatAddress
 * builds once at construction from address and cityName. Equality, hashing and toString all cover
 * exactly the five constructor fields, so the three stay in step.
 */
package receipt

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import parkingzone.formatAddress

@Serializable
@SerialName("se.drareto.client.android.domain.receipt.ReceiptZone")
class ReceiptZone(
        val name: String,
        val address: String,
        val cityName: String,
        val zoneCode: String,
        val ownerName: String
) {
    // Serialized, but not part of equality, hashing or toString.
    val formattedAddress: String = formatAddress(address, cityName)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ReceiptZone) return false

        // Compares fields in declaration order, and the first mismatch returns false. All five are
        // non-null Strings, so plain != is enough here.
        if (name != other.name) return false
        if (address != other.address) return false
        if (cityName != other.cityName) return false
        if (zoneCode != other.zoneCode) return false
        if (ownerName != other.ownerName) return false

        return true
    }

    override fun hashCode(): Int {
        // Starts from name and multiplies by 31 before adding each later field. Int overflow
        // simply wraps.
        var result = name.hashCode()
        result = 31 * result + address.hashCode()
        result = 31 * result + cityName.hashCode()
        result = 31 * result + zoneCode.hashCode()
        result = 31 * result + ownerName.hashCode()
        return result
    }

    override fun toString(): String {
        return "ReceiptZone(name=$name, address=$address, cityName=$cityName, zoneCode=$zoneCode, ownerName=$ownerName)"
    }
}

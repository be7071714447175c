/*
 * Row of the cars table as read and written by VehicleDboTable.
 */
package vehicle.storage

data class VehicleDbo(
    val id: Long,
    val licenseNbr: String,
    val hasSticker: Boolean,
    val nickname: String,
    val color: String?,
    val model: Int?,
)

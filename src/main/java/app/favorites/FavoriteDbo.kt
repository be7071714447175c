/*
 * Holds one favorite as read from or written to the favorites provider, with its parking zone's
 * details stored alongside it.
 */
package app.favorites

data class FavoriteDbo(val id: Long,
                       val name: String,
                       val discontinued: Boolean,
                       val parkingZoneId: Long,
                       val parkingZoneName: String,
                       val parkingZoneAddress: String,
                       val parkingZoneCity: String,
                       val parkingZoneCode: String)

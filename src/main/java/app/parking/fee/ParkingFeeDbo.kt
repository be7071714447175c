package app.parking.fee

/**
 * Holds one current parking fee row: its id, its parking id, the fee amount and a label.
 */
data class ParkingFeeDbo(
    val id: Long,
    val parkingId: Long,
    val fee: Double,
    val label: String,
)

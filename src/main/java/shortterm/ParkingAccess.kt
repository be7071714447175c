package shortterm

/**
 * All three checks compare the same configuration value, so changing one leaves the others
 * unchanged.
 */
fun CyraTo.isAllowedToPark() =
    this.manualModificationConfiguration == ParkingRestriction.Allowed

fun CyraTo.isAllowedToStop() =
    this.manualModificationConfiguration == ParkingRestriction.Allowed

fun CyraTo.isAllowed() = this.manualModificationConfiguration == ParkingRestriction.Allowed

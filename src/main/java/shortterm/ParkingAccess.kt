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

fun CyraTo.getElapsedMinutes(timeCalculator: time.ElapsedMinutes) = timeCalculator.minutesSince(duration.start)

/**
 * The timeout can still be moved only while more than 35 minutes (one 30 minute step and a 5
 * minute buffer) remain before the zone's maximum.
 */
fun CyraTo.hasTimeRemaining(timeCalculator: time.ElapsedMinutes) =
    (maxTimeoutInMinutes ?: 0) - getElapsedMinutes(timeCalculator) - (30 + 5) > 0

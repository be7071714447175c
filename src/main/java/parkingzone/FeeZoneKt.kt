package parkingzone

/**
 * Returns minutes: maxTimeoutMinutes first, then defaultTimeoutMinutes, then 30. Example: null and
 * 60 gives 60.
 */
fun FeeZone.daysOrDefault(): Int = maxTimeoutMinutes ?: defaultTimeoutMinutes ?: 30

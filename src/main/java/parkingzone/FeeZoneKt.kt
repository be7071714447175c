package parkingzone

/**
 * Returns minutes: maxTimeoutMinutes first, then defaultTimeoutMinutes, then 30. Example: null and
 * 60 gives 60.
 */
fun FeeZone.daysOrDefault(): Int = maxTimeoutMinutes ?: defaultTimeoutMinutes ?: 30

/**
 * Long-term parking needs long-term fees in the fee zone.
 */
fun FeeZone.allowsLongTerm(): Boolean = longTermFees.isNotEmpty()

/**
 * Short-term parking needs time fees in the fee zone.
 */
fun FeeZone.allowsShortTerm(): Boolean = timeFees.isNotEmpty()

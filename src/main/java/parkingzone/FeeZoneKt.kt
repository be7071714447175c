package parkingzone

/**
 * Returns minutes: maxTimeoutMinutes first, then defaultTimeoutMinutes, then 30. Example: null and
 * 60 gives 60.
 */
fun FeeZone.maxMinutesOrDefault(): Int = maxTimeoutMinutes ?: defaultTimeoutMinutes ?: 30

/**
 * Long-term parking needs long-term fees in the fee zone.
 */
fun FeeZone.allowsLongTerm(): Boolean = longTermFees.isNotEmpty()

/**
 * Short-term parking needs time fees in the fee zone.
 */
fun FeeZone.allowsShortTerm(): Boolean = timeFees.isNotEmpty()

/**
 * The fee zone is usable when there is one, the zone allows short-term parking and the fee zone has
 * time fees.
 */
fun isFeeZoneAvailable(parkingZone: ParkingZone, feeZone: FeeZone?): Boolean =
    feeZone != null && !parkingZone.isCyraToProhibited && feeZone.allowsShortTerm()

/**
 * Stop-parking assistance applies only where the user may set the timeout.
 */
fun ParkingZone.isStopAssistanceEnabled(): Boolean = !prohibitUserSetTimeout

/*
 * Picks the starting parking minutes for a fee zone: a stored account timeout within the zone
 * maximum, otherwise the zone default clamped to that maximum; a missing maximum or default counts
 * as 30.
 */
package zoneselection.view

import app.settings.SettingsStore
import parkingzone.FeeZone

fun computeMaxParkingMinutes(
  parkingPreferences: SettingsStore,
  feeZone: FeeZone,
  accountId: Long,
): Int {
  val zoneMax = feeZone.maxTimeoutMinutes ?: 30
  val zoneDefault = feeZone.defaultTimeoutMinutes ?: 30

  // Zones capped at 30 minutes or less ignore the stored timeout; with maximum 20 and default 30,
  // the result is 20.
  if (zoneMax <= 30) return zoneDefault.validOrDefault(zoneMax)

  val storedDefaultMinutes =
    parkingPreferences.getDefaultTimeout(accountId, zoneDefault)
  // Maximum 120 and default 60: a stored 0 or 200 gives 60, a stored 90 gives 90.
  return if (storedDefaultMinutes <= 0 || storedDefaultMinutes > zoneMax) {
    zoneDefault.validOrDefault(zoneMax)
  } else {
    storedDefaultMinutes
  }
}

private fun Int.validOrDefault(maxValue: Int): Int {
  return if (this <= 0 || this > maxValue) maxValue else this
}

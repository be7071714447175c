package app.countries

import java.util.TimeZone

object TimeZoneMatcher {

    /**
     * Returns true, if the ids of the [TimeZone]s are equal, ignoring case.
     */
    fun hasSameId(tz0: TimeZone, tz1: TimeZone) = tz0.id.equals(tz1.id, true)

    /**
     * Compares only standard offsets, so zones that differ only in daylight saving rules still
     * match.
     */
    fun hasSameRawOffset(tz0: TimeZone, tz1: TimeZone) = tz0.rawOffset == tz1.rawOffset
}

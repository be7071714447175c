/*
 * Converts between ZonedDateTime and Date through Instant; a Date is zoned in the system default
 * zone.
 */
package app.util2

import java.time.ZoneId
import java.time.ZonedDateTime
import java.util.Date

internal fun ZonedDateTime.toDate(): Date = Date.from(toInstant())


internal fun Date.toZonedDateTime(): ZonedDateTime = ZonedDateTime.ofInstant(
    toInstant(), ZoneId.systemDefault()
)

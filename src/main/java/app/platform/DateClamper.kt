/*
 * Clamps a Date into a range and returns one of the three given instances, never a new Date.
 */
package app.platform

import java.util.Date

fun Date.clampDate(
    minDate: Date,
    maxDate: Date,
): Date {
    var result = this
    // The lower bound is checked first, so if minDate is after maxDate, a date before minDate
    // still yields minDate.
    if (this.before(minDate)) {
        result = minDate
    } else if (this.after(maxDate)) {
        result = maxDate
    }
    return result
}

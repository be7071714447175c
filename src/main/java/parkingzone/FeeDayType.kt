/*
 * Day categories for fees, serializable under a fixed serial name. Entries are encoded by their
 * names, so renaming one changes its encoded form.
 */
package parkingzone

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("se.drareto.client.android.domain.parkingzone.FeeDayType")
enum class FeeDayType {
    AllDays,
    WeekDay,
    DayBeforeHoliday,
    Holiday,
    MonFri,
}

package se.drareto.client.android.common.model

enum class FeeDayType {
    /**
     * Unlike MON_FRI, no range is stated for this value.
     */
    WEEK_DAY,
    /**
     * M-F
     */
    MON_FRI,
    /**
     * When the next day is a holiday.
     */
    DAY_BEFORE_HOLIDAY,
    HOLIDAY,
    /**
     * The whole week
     */
    ALL_DAYS
}

/*
 * A single activity transition; the use case compares its elapsedRealTimeNanos against
 * ElapsedTimeClock to get the event's age.
 */
package app.parking.assistance

data class TransitionEvent(
    val activityType: DetectedActivity,
    val transitionType: TransitionType,
    val elapsedRealTimeNanos: Long
)

/*
 * Formats the use case's decision points into debug log lines under the "ActivityTransition" tag.
 * logTransitionEvents writes one multi-line entry per batch, with the parking count and each
 * event's activity, transition and age. Each of the other methods writes a single line for a
 * rejected parking or event. Event ages are computed the same way as in the use case: from the
 * elapsed-realtime clock, in whole seconds.
 */
package app.parking.assistance

import android.util.Log
import app.notification.schedule.NotificationScheduler
import errors.ElapsedTimeClock
import shortterm.CyraTo
import kotlin.time.Duration.Companion.nanoseconds
import kotlin.time.DurationUnit

/**
 * Writes diagnostic lines to the log.
 */
internal class TransitionLogger(
    private val notificationScheduler: NotificationScheduler,
    private val elapsedTimeClock: ElapsedTimeClock
) {

  private fun elapsedTimeSinceEvent(event: TransitionEvent) =
      (elapsedTimeClock.elapsedRealTimeNanos() - event.elapsedRealTimeNanos).nanoseconds.toLong(DurationUnit.SECONDS)

  private fun logMessage(message: String) {
    Log.d("ActivityTransition", message)
  }

  fun logTransitionEvents(parkings: List<CyraTo>, events: List<TransitionEvent>?) {
    val messageBuilder = StringBuilder().apply {
      append("Activity transition event(s) received")
      append("\nNumber of stp parking(s): ${parkings.size}")
      // Null and empty lists get different lines, so the two cases can be told apart in the log.
      if (events == null) {
        append("\nTransition events list is null")
      } else if (events.isEmpty()) {
        append("\nTransition events list is empty")
      } else {
        append("\nNumber of transition events to process: ${events.size}")
        events.forEach { event ->
          val activityType = event.activityType
          val transitionType = event.transitionType
          val elapsedTimeInSeconds = elapsedTimeSinceEvent(event)
          append("\nActivityType: $activityType, TransitionType: $transitionType, elapsed time since event: ${elapsedTimeInSeconds}s ")
        }
      }
    }.toString()
    logMessage(messageBuilder)
  }

  /**
   * The minimum is an Int because the use case passes its Int constant directly.
   */
  fun logParkingTooClose(timeSinceParkingInSeconds: Long, minimumTimeFromStartInSeconds: Int) =
      logMessage("Event too close (${timeSinceParkingInSeconds} s) to parking start. Need to wait at least ${minimumTimeFromStartInSeconds} s")

  fun logEventTooOld(elapsedTimeInSeconds: Long) =
      logMessage("Event invalid since it was: ${elapsedTimeInSeconds} s old.")

  /**
   * The use case calls this at most once per batch, after the first irrelevant event stops the
   * scan.
   */
  fun logInvalidEvent() =
      logMessage("Got event but it was not valid, discarding rest of the events")
}

/*
 * Decides whether a batch of activity-transition events should trigger a stop-parking notification
 * for the active short-term parkings. handleTransitionEvents loads the active parkings on the
 * injected dispatcher, then runs processTransitions on the main dispatcher. That method logs the
 * batch, tracks analytics and checks four conditions: at least one parking, at least one event,
 * every event relevant, and no single parking started less than 300 s ago. If all pass, it
 * schedules a session notification, calls onSuccess and tracks a valid event. Otherwise it tracks
 * one analytics event per failed check, with none for an empty or null list.
 */
package app.parking.assistance

import app.debugsettings2.DebugSettings
import app.events2.AnalyticsTracker
import app.events2.TransitionReceived
import app.events2.TransitionReceivedEventTooOld
import app.events2.TransitionReceivedInvalidEvent
import app.events2.TransitionReceivedNoParkings
import app.events2.TransitionReceivedTooSoon
import app.events2.TransitionReceivedValid
import app.notification.schedule.NotificationScheduler
import app.shortterm.parking.ParkingResultCallback
import errors.ElapsedTimeClock
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import shortterm.CyraTo
import shortterm.CyraToId
import cyrato.CyraToRepository
import time.Clock
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.nanoseconds
import kotlin.time.DurationUnit

class StopParkingAssistanceTransitionUseCase(
    private val coroutineDispatcher: CoroutineDispatcher,
    private val clock: Clock,
    private val elapsedTimeClock: ElapsedTimeClock,
    private val cyraToRepository: CyraToRepository,
    private val debugPreferences: DebugSettings,
    private val notificationScheduler: NotificationScheduler,
    private val stopParkingAssistanceRegistrator: ParkingResultCallback,
    private val analyticsTracker: AnalyticsTracker
) {

  private val logger = TransitionLogger(notificationScheduler, elapsedTimeClock)

  /**
   * any stops at the first irrelevant event, so later events are not checked, and at most one
   * too-old event is tracked per batch. A null list counts as empty and yields false.
   */
  private fun hasInvalidEvent(events: List<TransitionEvent>?, stpParkings: List<CyraTo>): Boolean =
      events.orEmpty().any { event -> !isTransitionRelevant(event, stpParkings) }
          .also { if (it) logger.logInvalidEvent() }

  /**
   * Event age from the elapsed-realtime clock, in whole seconds.
   */
  private fun elapsedTimeSinceEvent(event: TransitionEvent): Long =
      (elapsedTimeClock.elapsedRealTimeNanos() - event.elapsedRealTimeNanos).nanoseconds.toLong(DurationUnit.SECONDS)

  /**
   * Parking age from the wall clock, treating the difference as milliseconds, in whole seconds.
   */
  private fun elapsedTimeSinceParking(activeParking: CyraTo): Long =
      (clock.now() - activeParking.duration.start).milliseconds.toLong(DurationUnit.SECONDS)

  private fun currentActivityType() = if (debugPreferences.isStartWalkingAsTriggerActivity()) DetectedActivity.Walking else DetectedActivity.InVehicle

  /**
   * Only a single active parking can be too recent; with zero or several parkings this returns
   * false. For example, a parking started 120 s ago gives 120 < 300, so the check logs and returns
   * true.
   */
  private fun isParkingTooRecent(parkings: List<CyraTo>): Boolean {
    if (parkings.size == 1) {
      val activeParking = parkings.first()
      val timeSinceParkingInSeconds = elapsedTimeSinceParking(activeParking)
      val minimumTimeFromStartInSeconds = TRANSITION_DETECTION_DELAY_AFTER_PARKING_START_IN_SECONDS
      if (timeSinceParkingInSeconds < minimumTimeFromStartInSeconds) {
        logger.logParkingTooClose(timeSinceParkingInSeconds, minimumTimeFromStartInSeconds)
        return true
      }
    }
    return false
  }

  // True when the event happened too long ago to belong to the active parking(s).
  private fun isEventValid(event: TransitionEvent, parkings: List<CyraTo>): Boolean =
      when (parkings.size) {
        // With one parking, the event is measured against that parking's start. With none or
        // several, the event is too old once it is more than 300 s old; for example, a 301 s old
        // event is rejected.
        1 -> isEventBeforeParkingStart(event, parkings.first())
        else -> elapsedTimeSinceEvent(event) > TRANSITION_DETECTION_DELAY_AFTER_PARKING_START_IN_SECONDS
      }

  private fun isEventBeforeParkingStart(event: TransitionEvent, activeParking: CyraTo): Boolean {
    val timeSinceEvent = elapsedTimeSinceEvent(event)
    val timeSinceParking = elapsedTimeSinceParking(activeParking)
    // The event is too old when it happened before the point 300 s after the parking started. For
    // a parking started 1000 s ago, an event 800 s old gives 800 > 700, which is too old, while an
    // event 600 s old passes.
    val isEventBeforeParkingStart = timeSinceEvent > (timeSinceParking - TRANSITION_DETECTION_DELAY_AFTER_PARKING_START_IN_SECONDS)
    return isEventBeforeParkingStart
  }

  /**
   * Too-old events are logged, tracked and rejected. Any other event is relevant only if it is an
   * Enter into the current trigger activity.
   */
  private fun isTransitionRelevant(event: TransitionEvent, activeParkings: List<CyraTo>): Boolean =
      if (isEventValid(event, activeParkings)) {
        logger.logEventTooOld(elapsedTimeSinceEvent(event))
        analyticsTracker.trackEvent(TransitionReceivedEventTooOld)
        false
      } else {
        event.activityType == currentActivityType() && event.transitionType == TransitionType.Enter
      }

  private fun processTransitions(activeParkings: List<CyraTo>, events: List<TransitionEvent>?) {
    logger.logTransitionEvents(activeParkings, events)
    analyticsTracker.trackEvent(TransitionReceived)

    val hasActiveParkings = activeParkings.isNotEmpty()
    val hasEvents = events.orEmpty().isNotEmpty()
    // Both checks run before the when even if there are no parkings or events, so their log lines
    // and analytics events are always emitted.
    val eventsAreValid = !hasInvalidEvent(events, activeParkings)
    val parkingNotTooRecent = !isParkingTooRecent(activeParkings)

    when (hasActiveParkings && hasEvents && eventsAreValid && parkingNotTooRecent) {
      true -> scheduleNotification(activeParkings)
      false -> logValidationFailures(hasActiveParkings, eventsAreValid, parkingNotTooRecent)
    }
  }

  private fun scheduleNotification(activeParkings: List<CyraTo>) {
    // This is reached only with a non-empty list, so first() cannot throw. Several parkings give a
    // null id, and a single parking gives its own id.
    val id = if (activeParkings.size > 1) null else activeParkings.first().id
    notificationScheduler.scheduleSessionNotification(id)
    stopParkingAssistanceRegistrator.onSuccess()
    analyticsTracker.trackEvent(TransitionReceivedValid)
  }

  private fun logValidationFailures(hasActiveParkings: Boolean, eventsAreValid: Boolean, parkingNotTooRecent: Boolean) {
    if (!hasActiveParkings) analyticsTracker.trackEvent(TransitionReceivedNoParkings)
    if (!eventsAreValid) analyticsTracker.trackEvent(TransitionReceivedInvalidEvent)
    if (!parkingNotTooRecent) analyticsTracker.trackEvent(TransitionReceivedTooSoon)
  }

  fun handleTransitionEvents(events: List<TransitionEvent>?) {
    // A fresh scope is created on each call and not kept, so the launched work cannot be cancelled
    // from this class.
    CoroutineScope(coroutineDispatcher).launch {
      val activeParkings = cyraToRepository.getActiveShortTermParkings()
      // processTransitions touches the scheduler, callback and analytics, and it runs on Main.
      withContext(Dispatchers.Main) {
        processTransitions(activeParkings, events)
      }
    }
  }

  companion object {
    /**
     * The same 300 s is both the minimum wait after a parking starts and the age limit for events.
     */
    private const val TRANSITION_DETECTION_DELAY_AFTER_PARKING_START_IN_SECONDS = 300
  }
}

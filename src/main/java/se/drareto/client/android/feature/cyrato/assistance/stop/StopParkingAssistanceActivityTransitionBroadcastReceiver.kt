/*
 * Reacts to activity-transition broadcasts by showing the stop-parking assistance and then
 * deactivating it, but only when at least one parking is stored and every delivered event is a
 * recent entry into a vehicle. Each decision point writes a line through the ParkingNotifier,
 * which acts as the event logger, so the path taken can be traced afterwards. A wake lock is
 * acquired right after the first log line, before the parkings are read and the events checked.
 * With exactly one parking, its check-in must be at least 60 seconds old; with several, the
 * assistance is shown without a specific parking.
 */
package se.drareto.client.android.feature.cyrato.assistance.stop

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.SystemClock
import com.google.android.gms.location.ActivityTransition
import com.google.android.gms.location.ActivityTransitionEvent
import com.google.android.gms.location.ActivityTransitionResult
import com.google.android.gms.location.DetectedActivity
import se.drareto.client.android.base.notifier.EventLogger
import se.drareto.client.android.base.notifier.ParkingNotifier
import se.drareto.client.android.base.util.TransitionWakeLock
import se.drareto.client.android.base.util.store.LocalStore
import se.drareto.client.android.common.data.parking.ParkingRepository

class StopParkingAssistanceActivityTransitionBroadcastReceiver : BroadcastReceiver() {

    /**
     * An event passes only if it is at most 60 seconds old and is an ENTER transition into
     * IN_VEHICLE. A stale event logs its age, while any other activity or an EXIT transition
     * returns false without logging.
     */
    private fun isTransitionValid(event: ActivityTransitionEvent, eventLogger: EventLogger): Boolean {
        // Both timestamps come from the elapsed-realtime clock, so wall-clock changes do not
        // affect the age. Integer division truncates to whole seconds, e.g. an age of 60.9 s
        // becomes 60 and still passes.
        val age = (SystemClock.elapsedRealtimeNanos() - event.elapsedRealTimeNanos) / 1000000000
        when {
            // Staleness is tested first, so an old IN_VEHICLE enter event is still rejected.
            age > 60 -> {
                eventLogger.log("Transition event was: $age s old.")
                return false
            }
            event.activityType == DetectedActivity.IN_VEHICLE && event.transitionType == ActivityTransition.ACTIVITY_TRANSITION_ENTER -> return true
        }
        return false
    }

    override fun onReceive(
        context: Context,
        intent: Intent?
    ) {
        val localStore = LocalStore()
        val eventLogger = ParkingNotifier(context, localStore)
        eventLogger.log("Transition change")

        val transitionWakeLock = TransitionWakeLock(context)
        // The wake lock is released on every path out of this method, including early returns.
        transitionWakeLock.acquire()

        val parkingDataSource = ParkingRepository(context.contentResolver, LocalStore())
        val parkings = parkingDataSource.getAll()
        // An empty list is only logged here. The block below is then skipped and execution falls
        // through to the final release.
        if (parkings.isEmpty()) {
            eventLogger.log("Transition change, no parkings")
        }
        // An intent without transition data fails hasResult and leads straight to the final
        // release.
        if (!parkings.isEmpty() && ActivityTransitionResult.hasResult(intent)) {
            eventLogger.log("Transition change valid result")
            val result = ActivityTransitionResult.extractResult(intent)
            // A null result yields null events through the safe call, which is logged and
            // otherwise ignored.
            val events = result?.transitionEvents
            if (events == null) {
                eventLogger.log("Transition change, events == null")
            }
            if (events != null && events.isEmpty()) {
                eventLogger.log("Transition change, events == empty")
            }
            if (events != null && !events.isEmpty()) {
                eventLogger.log("Found events: ${events.size}.")

                //Check all events
                events.forEach loop@{ event ->
                    eventLogger.log("Event type: ${event.activityType}, transition: ${event.transitionType}, isValid: ${isTransitionValid(event, eventLogger)}")
                    // One invalid event aborts the whole batch. For example, a batch holding an
                    // IN_VEHICLE enter plus a WALKING exit never shows the assistance.
                    if (!isTransitionValid(event, eventLogger)) {
                        eventLogger.log("Got event but it was not valid.")
                        transitionWakeLock.release()
                        return
                    }
                }

                //Ignore if we are too close to the parking start
                if (parkings.size == 1) {
                    // checkInTime is used as epoch milliseconds. A check-in 45 000 ms ago gives 45
                    // s, which is below 60, so the method returns without showing anything.
                    val timeSinceStart = (System.currentTimeMillis() - parkings[0].checkInTime) / 1000
                    if (timeSinceStart < 60) {
                        eventLogger.log("Transition change, too close ($timeSinceStart s) to parking start. Need to wait at least 60 s")
                        transitionWakeLock.release()
                        return
                    }
                }

                // The 60-second check above does not apply here, so with two or more parkings null
                // is passed immediately, without choosing one.
                if (parkings.size > 1) {
                    eventLogger.showStopParkingAssistance(null)
                } else {
                    eventLogger.showStopParkingAssistance(parkings[0])
                }

                // Deactivation happens only on the fully valid path, after the assistance has been
                // shown.
                val stopParkingAssistanceHandler = StopParkingAssistanceHandler(context)
                stopParkingAssistanceHandler.deactivate()
            }
        }
        // Reached when there are no parkings, no result, null or empty events, or after the
        // assistance was shown.
        transitionWakeLock.release()
    }
}

/*
 * Turns activity-transition broadcasts from Google Play Services location into the app's own
 * transition events and passes them to a stop-parking-assistance use case. onReceive ignores null
 * intents and intents without a transition result. Otherwise it extracts the result and maps each
 * platform event through toTransitionEvent, which combines the activity mapping and the
 * transition-type mapping. A new use case is built for every broadcast, so the receiver keeps no
 * state between calls.
 */
package se.drareto.client.android.base.feature.cyrato.assistance.stop

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.parking.assistance.DetectedActivity
import app.parking.assistance.TransitionEvent
import app.parking.assistance.TransitionType
import com.google.android.gms.location.ActivityTransition
import com.google.android.gms.location.ActivityTransitionEvent
import com.google.android.gms.location.ActivityTransitionResult
import app.factory.createDefaultService
import app.factory.createGateway
import app.factory.createReceiverRegistry
import app.shortterm.parking.PresenterFactory
import app.platform.PackageInfoReader

class StopParkingAssistanceActivityTransitionBroadcastReceiver : BroadcastReceiver() {

    // Activity type codes as reported by Play Services location.
    private fun toDetectedActivity(type: Int): DetectedActivity {
        // Codes 4 and 6 both become Unknown, as does any code not listed, so an unexpected code
        // still yields a value.
        return when (type) {
            0 -> DetectedActivity.InVehicle
            1 -> DetectedActivity.OnBicycle
            2 -> DetectedActivity.OnFoot
            3 -> DetectedActivity.Still
            4 -> DetectedActivity.Unknown
            5 -> DetectedActivity.Tilting
            7 -> DetectedActivity.Walking
            8 -> DetectedActivity.Running
            else -> DetectedActivity.Unknown
        }
    }

    private fun toTransitionType(type: Int): TransitionType {
        return when (type) {
            // Any transition type other than enter or exit maps to Unknown instead of failing.
            ActivityTransition.ACTIVITY_TRANSITION_ENTER -> TransitionType.Enter
            ActivityTransition.ACTIVITY_TRANSITION_EXIT -> TransitionType.Exit
            else -> TransitionType.Unknown
        }
    }

    private fun toTransitionEvent(event: ActivityTransitionEvent): TransitionEvent {
        // The timestamp is the platform's elapsed real time since boot, in nanoseconds, and is
        // passed through unchanged; only the two integer codes are translated.
        return TransitionEvent(
            toDetectedActivity(event.activityType),
            toTransitionType(event.transitionType),
            event.elapsedRealTimeNanos
        )
    }

    override fun onReceive(context: Context, intent: Intent?) {
        if (intent == null) {
            return
        }
        val hasResult = ActivityTransitionResult.hasResult(intent)
        // A broadcast with no transition result stops here, before any use case is built.
        if (hasResult) {
            val result = ActivityTransitionResult.extractResult(intent)
            // events is null when extraction gives no result, and the later safe-call map keeps
            // that null, so the use case can receive null instead of a list.
            val events = result?.transitionEvents
            val presenter = PresenterFactory.createStopParkingAssistanceTransitionUseCase(
                context.applicationContext,
                createReceiverRegistry(context),
                createGateway(context),
                createDefaultService(),
                PackageInfoReader.getVersionCode(context).toString()
            )
            presenter.handleTransitionEvents(events?.map { toTransitionEvent(it) })
        }
    }
}

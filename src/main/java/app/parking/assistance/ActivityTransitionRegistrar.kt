/*
 * Starts activity-transition registration and reports each register and unregister outcome to
 * analytics, with debug log lines for all outcomes except a successful unregister. setup() passes
 * the debug walking-trigger flag to the registrator, and onRegisterSucceeded reads the same flag
 * again to name the activity type in its log line.
 */
package app.parking.assistance

import android.util.Log
import app.debugsettings2.DebugSettings
import app.events2.AnalyticsTracker
import app.events2.RegisterSuccess
import app.events2.StopParkingRegisterFailure
import app.events2.UnregisterFailure
import app.events2.UnregisterSuccess
import app.notification.schedule.NotificationScheduler

class ActivityTransitionRegistrar(
    private val notificationScheduler: NotificationScheduler,
    private val debugPreferences: DebugSettings,
    private val setupStopParkingAssistanceRegistrator: SetupStopParkingAssistanceRegistrator,
    private val analyticsTracker: AnalyticsTracker
) {

  fun setup() {
    // The flag is read again on success, so the logged activity type matches the registration only
    // if the setting did not change in between.
    val startWalking = debugPreferences.isStartWalkingAsTriggerActivity()
    setupStopParkingAssistanceRegistrator.register(start = startWalking)
  }

  fun onRegisterFailed() {
    // Each outcome is logged as a readable line.
    Log.d("ActivityTransition", "Failed to register for activity transition updates")
    analyticsTracker.trackEvent(StopParkingRegisterFailure)
  }

  fun onRegisterSucceeded() {
    // Walking when the debug flag is set, otherwise InVehicle; this value is only logged here.
    val activityType = if (debugPreferences.isStartWalkingAsTriggerActivity()) DetectedActivity.Walking else DetectedActivity.InVehicle
    Log.d("ActivityTransition", "Successful register for activity transition updates for $activityType")
    analyticsTracker.trackEvent(RegisterSuccess)
  }

  fun onUnregisterFailed() {
    analyticsTracker.trackEvent(UnregisterFailure)
    Log.d("ActivityTransition", "Failed to unregister for activity transition updates")
  }

  /**
   * Unlike the other outcomes, this one writes no log line.
   */
  fun onUnregisterSucceeded() {
    analyticsTracker.trackEvent(UnregisterSuccess)
  }
}

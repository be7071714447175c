/*
 * Subscribes to activity recognition for the moment the user enters a vehicle, and sends each such
 * transition as a broadcast to the stop-parking-assistance receiver. register() asks Play services
 * for these updates and onSuccess() removes them again. Both report the result of their
 * asynchronous task to the registrar built in the constructor, while onFailure() hands control
 * back to that registrar's setup().
 */
package app.activitytransition

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import app.factory.createReceiverRegistry
import app.parking.assistance.SetupStopParkingAssistanceRegistrator
import app.platform.AppIdProvider
import app.shortterm.parking.ParkingResultCallback
import app.shortterm.parking.PresenterFactory
import com.google.android.gms.location.ActivityRecognition
import com.google.android.gms.location.ActivityTransition
import com.google.android.gms.location.ActivityTransitionRequest
import com.google.android.gms.location.DetectedActivity
import se.drareto.client.android.base.feature.cyrato.assistance.stop.StopParkingAssistanceActivityTransitionBroadcastReceiver

class ActivityTransitionManager(applicationContext: Context) :
    ParkingResultCallback,
    SetupStopParkingAssistanceRegistrator {
    private val context = applicationContext
    private val client = createReceiverRegistry(applicationContext)
    /**
     * The registrar is given this manager itself, and the task outcomes below are reported back to
     * it.
     */
    private val controller = PresenterFactory.createActivityTransitionRegistrar(applicationContext, client, this)

    /**
     * Uses request code 0 and the same explicit receiver on every call, so the intent built in
     * onSuccess() matches the one registered by register(); both the removal and cancel() depend
     * on that match.
     */
    private fun createPendingIntent(): PendingIntent {
        val intent = Intent(
            context,
            StopParkingAssistanceActivityTransitionBroadcastReceiver::class.java
        )
        intent.setPackage(AppIdProvider.getApplicationId())
        return PendingIntent.getBroadcast(context, 0, intent, pendingIntentFlags)
    }

    private val pendingIntentFlags: Int
        get() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
        } else {
            PendingIntent.FLAG_UPDATE_CURRENT
        }

    @SuppressLint("MissingPermission")
    override fun register(enable: Boolean) {
        // Notify when the user gets into a vehicle
        val transitions = listOf(
            ActivityTransition.Builder()
                .setActivityType(DetectedActivity.IN_VEHICLE)
                .setActivityTransition(ActivityTransition.ACTIVITY_TRANSITION_ENTER)
                .build()
        )
        val request = ActivityTransitionRequest(transitions)
        val task = ActivityRecognition.getClient(context)
            .requestActivityTransitionUpdates(request, createPendingIntent())
        // These listeners run later, when the task completes; register() itself returns at once.
        task.addOnSuccessListener { controller.onRegisterSucceeded() }
        task.addOnFailureListener { controller.onRegisterFailed() }
    }

    @SuppressLint("MissingPermission")
    override fun onSuccess() {
        val intent = createPendingIntent()
        val task = ActivityRecognition.getClient(context)
            .removeActivityTransitionUpdates(intent)
        // The PendingIntent is cancelled only after the removal succeeds, so a failed removal
        // leaves it in place.
        task.addOnSuccessListener {
            intent.cancel()
            controller.onUnregisterSucceeded()
        }
        task.addOnFailureListener { controller.onUnregisterFailed() }
    }

    override fun onFailure() {
        controller.setup()
    }
}

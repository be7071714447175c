/*
 * Tells the user that location services are off. It offers a button, active only while parked,
 * that opens the system location source settings in a new task, and a cancel button that calls
 * screenManager.k. While the receiver is registered, every providers-changed broadcast also calls
 * screenManager.k. It does not check which provider changed or whether location is now enabled. I1
 * creates and registers the receiver, and L2 unregisters it.
 */
package se.drareto.client.android.auto.nearby

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.location.LocationManager
import android.provider.Settings

import androidauto.AutoStrings
import androidauto.BaseAndroidAutoScreen
import androidauto.ClickListeners

import androidx.car.app.CarContext
import androidx.car.app.model.Action
import androidx.car.app.model.CarColor
import androidx.car.app.model.MessageTemplate
import androidx.car.app.model.ParkedOnlyOnClickListener
import androidx.car.app.model.Template
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import receivercompat.ReceiverCompat

/**
 * Shows a screen informing about location services being turned off,
 * with a call to action to take the user to system settings.
 */
class AndroidAutoMissingLocationServicesScreen(carContext: CarContext) :
    BaseAndroidAutoScreen(carContext), DefaultLifecycleObserver {
    /**
     * Null means nothing is registered. The checks in I1 and L2 keep registration and
     * unregistration paired, with no duplicates.
     */
    private var receiver: BroadcastReceiver? = null

    init {
        lifecycle.a(this)
    }

    override fun onGetTemplate(): Template {
        return MessageTemplate.Builder(carContext.getString(AutoStrings.locationServicesOff))
            .c(Action.a)
            .a(
                Action.Builder()
                    .setTitle(carContext.getString(AutoStrings.openSettings))
                    .setBackgroundColor(CarColor.b)
                    .setOnClickListener(
                        ParkedOnlyOnClickListener.create { launchLocationSettings() }
                    ).build()
            )
            .a(
                ClickListeners.withActionClickListener(
                    Action.Builder()
                        .setTitle(carContext.getString(AutoStrings.cancel))
                        .setBackgroundColor(CarColor.a)
                ) { screenManager.k() }.build()
            )
            .build()
    }

    override fun I1(owner: LifecycleOwner) {
        if (receiver == null) {
            receiver = ProvidersChangedReceiver()
            // PROVIDERS_CHANGED_ACTION is a system broadcast sent when location providers change,
            // such as when the user turns location on in settings.
            ReceiverCompat.register(
                carContext, receiver,
                IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION), true
            )
        }
    }

    override fun L2(owner: LifecycleOwner) {
        if (receiver != null) {
            carContext.unregisterReceiver(receiver)
            receiver = null
        }
    }

    private fun launchLocationSettings() {
        val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
            .apply {
                // The car context is not an Activity, so the settings activity must start in a new
                // task.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
        carContext.startActivity(intent)
    }

    /**
     * It is inner so it can use the enclosing screen's screenManager. The intent's extras are not
     * read.
     */
    inner class ProvidersChangedReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            screenManager.k()
        }
    }
}

/*
 * Shows a car message screen about location providers, with a button that opens the phone's
 * location source settings and a Cancel button that pops to the root. While the screen is resumed
 * it holds a receiver for provider-change broadcasts. Any such broadcast also pops to the root.
 * The receiver is registered in onResume and unregistered in onStop, and locationReceiver records
 * whether one is currently registered.
 */
package app.androidauto

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.location.LocationManager
import androidx.car.app.CarContext
import androidx.car.app.model.Action
import androidx.car.app.model.CarColor
import androidx.car.app.model.MessageTemplate
import androidx.car.app.model.ParkedOnlyOnClickListener
import androidx.car.app.model.Template
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.car.screen.BaseCarScreen
import app.car.screen.StringIds
import app.car.screen.setActionClick
import app.view.registerReceiverCompat

class LocationSettingsPresenter(carContext: CarContext) : BaseCarScreen(carContext), DefaultLifecycleObserver {

    /**
     * Set when a receiver is registered and cleared when it is unregistered. The null checks keep
     * a second onResume from registering again and keep onStop from unregistering when nothing is
     * registered.
     */
    private var locationReceiver: BroadcastReceiver? = null

    init {
        lifecycle.addObserver(this)
    }

    // Lifecycle callback: starts listening for location provider changes
    override fun onResume(owner: LifecycleOwner) {
        if (locationReceiver == null) {
            locationReceiver = ProvidersChangedReceiver()
            val appContext = carContext
            appContext.registerReceiverCompat(locationReceiver!!, IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION), true)
        }
    }

    // Lifecycle callback: stops listening for location provider changes
    override fun onStop(owner: LifecycleOwner) {
        if (locationReceiver != null) {
            carContext.unregisterReceiver(locationReceiver!!)
            locationReceiver = null
        }
    }

    override fun onGetTemplate(): Template {
        return MessageTemplate.Builder(carContext.getString(StringIds.LOCATION_PROVIDERS))
            .setHeaderAction(Action.APP_ICON)
            .addAction(
                Action.Builder()
                    .setTitle(carContext.getString(StringIds.AA_LOCATION_SETTINGS))
                    .setBackgroundColor(CarColor.PRIMARY)
                    .setOnClickListener(ParkedOnlyOnClickListener.create {
                        openLocationSettings()
                    })
                    .build()
            )
            .addAction(
                Action.Builder()
                    .setTitle(carContext.getString(StringIds.CANCEL))
                    .setBackgroundColor(CarColor.DEFAULT)
                    .setActionClick {
                        screenManager.popToRoot()
                    }
                    .build()
            )
            .build()
    }

    private fun openLocationSettings() {
        val intent = Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS)
        // FLAG_ACTIVITY_NEW_TASK is needed because the settings activity is started from the car
        // context rather than from an activity.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        carContext.startActivity(intent)
    }

    /**
     * Any provider change returns to the first screen, where nearby can be opened again.
     */
    inner class ProvidersChangedReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            screenManager.popToRoot()
        }
    }
}

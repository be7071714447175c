/*
 * Message screen whose button opens the phone app's MainActivity, and which listens for a login
 * broadcast while it is between onResume and onStop.
 */
package app.car.screen

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.car.app.CarContext
import androidx.car.app.model.Action
import androidx.car.app.model.CarColor
import androidx.car.app.model.MessageTemplate
import androidx.car.app.model.ParkedOnlyOnClickListener
import androidx.car.app.model.Template
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.events.DidLoginEvent
import app.view.registerReceiverCompat
import se.drareto.client.android.base.feature.start.MainActivity

/**
 * Shown while nobody is logged in; a login broadcast clears the stack back to root.
 */
class ParkingStateScreen(
    carContext: CarContext,
) : BaseCarScreen(carContext), DefaultLifecycleObserver {

    /**
     * Observing its own lifecycle is what makes onResume and onStop below run.
     */
    init {
        this.lifecycle.addObserver(this)
    }

    private fun openMainActivity() {
        val mainActivityIntent =
            Intent(carContext, MainActivity::class.java)
        // Starting an activity from a non-activity context needs a new task.
        mainActivityIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        carContext.startActivity(mainActivityIntent)
    }

    override fun onResume(owner: LifecycleOwner) {
        // The null check keeps a second resume without an intervening stop from registering a
        // second receiver.
        if (this.receiver == null) {
            this.receiver = ParkedStateReceiver()
            carContext.registerReceiverCompat(
                this.receiver!!,
                stateFilter,
                false
            )
        }
    }

    override fun onGetTemplate(): Template {
        return MessageTemplate.Builder(carContext.getString(StringIds.PARKED_TITLE))
            .setHeaderAction(Action.APP_ICON)
            .addAction(
                Action.Builder()
                    .setTitle(carContext.getString(StringIds.PARKED_ACTION))
                    .setBackgroundColor(CarColor.PRIMARY)
                    .setOnClickListener(ParkedOnlyOnClickListener.create { openMainActivity() })
                    .build()
            )
            .build()
    }

    /**
     * Clearing the field lets the next onResume register again.
     */
    override fun onStop(owner: LifecycleOwner) {
        receiver?.let {
            carContext.unregisterReceiver(it)
            receiver = null
        }
    }

    inner class ParkedStateReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // Any matching broadcast clears the stack to the root screen; the intent content is
            // not read.
            this@ParkingStateScreen.screenManager.popToRoot()
        }
    }

    private var receiver: BroadcastReceiver? = null

    companion object {
        /**
         * Matches broadcasts whose action equals DidLoginEvent.name.
         */
        private val stateFilter = IntentFilter(
            DidLoginEvent.name
        )
    }
}

/*
 * Shows a message template telling the driver they are not logged in, with one action that opens
 * the phone app's MainActivity in a new task. The screen registers itself as a lifecycle observer
 * in init. I1 creates a LoginStateReceiver and registers it for the login-state-changed broadcast,
 * and L2 unregisters it. The nullable receiver field guards both calls, so neither runs twice in a
 * row. When that broadcast arrives, the receiver calls screenManager.k on the enclosing screen.
 */
package se.drareto.client.android.auto

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

import androidauto.AutoStrings
import androidauto.BaseAndroidAutoScreen

import androidx.car.app.CarContext
import androidx.car.app.model.Action
import androidx.car.app.model.CarColor
import androidx.car.app.model.MessageTemplate
import androidx.car.app.model.ParkedOnlyOnClickListener
import androidx.car.app.model.Template
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import appbroadcast.AppBroadcast

import receivercompat.ReceiverCompat

import se.drareto.client.android.base.feature.start.MainActivity

/**
 * Shows a screen with a call to action to log in via the phone app.
 */
class AndroidAutoNotLoggedInScreen(carContext: CarContext) :
    BaseAndroidAutoScreen(carContext), DefaultLifecycleObserver {
    /**
     * Non-null only between I1 and L2. The null checks keep it from being registered twice or
     * unregistered when it was never registered.
     */
    private var receiver: BroadcastReceiver? = null

    init {
        lifecycle.a(this)
    }

    override fun onGetTemplate(): Template {
        // The open-app button uses ParkedOnlyOnClickListener, so the car host delivers the tap
        // only while the vehicle is parked.
        return MessageTemplate.Builder(carContext.getString(AutoStrings.notLoggedIn))
            .c(Action.a)
            .a(
                Action.Builder()
                    .setTitle(carContext.getString(AutoStrings.openApp))
                    .setBackgroundColor(CarColor.b)
                    .setOnClickListener(
                        ParkedOnlyOnClickListener.create { launchMainActivity() }
                    ).build()
            )
            .build()
    }

    override fun I1(owner: LifecycleOwner) {
        if (receiver == null) {
            receiver = LoginStateReceiver()
            ReceiverCompat.register(carContext, receiver, eventFilter, false)
        }
    }

    override fun L2(owner: LifecycleOwner) {
        if (receiver != null) {
            carContext.unregisterReceiver(receiver)
            receiver = null
        }
    }

    private fun launchMainActivity() {
        val intent = Intent(carContext, MainActivity::class.java)
        // The car context is not an Activity, so starting an activity from it needs
        // FLAG_ACTIVITY_NEW_TASK.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        carContext.startActivity(intent)
    }

    /**
     * It is inner so it can reach the enclosing screen's screenManager. It ignores the intent's
     * contents and reacts to every delivery.
     */
    inner class LoginStateReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            screenManager.k()
        }
    }

    companion object {
        /**
         * Created once and shared by all instances. With a single action, it matches only the
         * login-state-changed broadcast.
         */
        private val eventFilter =
            IntentFilter(AppBroadcast.LoginStateChanged.getAction())
    }
}

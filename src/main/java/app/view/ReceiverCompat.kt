/*
 * Registers a broadcast receiver either with the platform call and no export flag, or through
 * ContextCompat as not exported, depending on whether broadcasts from outside the app are
 * expected.
 */
package app.view

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.core.content.ContextCompat

/**
 * Returns what registration returns: the current sticky intent that matches the filter, or null. A
 * null receiver only looks up that sticky intent.
 */
fun Context.registerReceiverCompat(receiver: BroadcastReceiver?,
                                   filter: IntentFilter,
                                   broadcastsExternal: Boolean): Intent? {
    return if (broadcastsExternal) {
        registerDefault(receiver, filter)
    } else {
        registerNotExported(receiver, filter)
    }
}

/**
 * The lint check is suppressed because this path passes no exported or not-exported flag.
 */
@SuppressLint("UnspecifiedRegisterReceiverFlag")
private fun Context.registerDefault(receiver: BroadcastReceiver?,
                                    filter: IntentFilter): Intent? {
    return registerReceiver(receiver, filter)
}

private fun Context.registerNotExported(receiver: BroadcastReceiver?,
                                        filter: IntentFilter): Intent? {
    // RECEIVER_NOT_EXPORTED stops broadcasts from other apps from reaching the receiver.
    return ContextCompat.registerReceiver(this,
                                          receiver,
                                          filter,
                                          ContextCompat.RECEIVER_NOT_EXPORTED)
}

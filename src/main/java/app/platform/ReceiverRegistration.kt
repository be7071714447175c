/*
 * Tracks whether a broadcast receiver is registered, so that registering or unregistering twice in
 * a row has no effect.
 */
package app.platform

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import app.view.registerReceiverCompat

abstract class ReceiverRegistration : BroadcastReceiver() {
    private var isRegistered = false

    fun register(context: Context, filter: IntentFilter, exported: Boolean): Intent? =
        try {
            // A second register call returns null without registering again. The finally block
            // sets the flag even if registration throws.
            if (isRegistered) null else context.registerReceiverCompat(this, filter, exported)
        } finally {
            isRegistered = true
        }

    /**
     * The short-circuit skips unregisterReceiver when the receiver is not registered, because that
     * call throws IllegalArgumentException for an unknown receiver.
     */
    fun unregisterIfRegistered(context: Context): Boolean =
        isRegistered && unregister(context)

    private fun unregister(context: Context): Boolean {
        context.unregisterReceiver(this)
        isRegistered = false
        return true
    }
}

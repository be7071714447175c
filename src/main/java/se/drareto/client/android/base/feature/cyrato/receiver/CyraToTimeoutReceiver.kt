/*
 * Does no work of its own: a non-null context and intent are passed unchanged to
 * AutomaticTimeoutIntentService.enqueue, and if either is null the broadcast is dropped.
 */
package se.drareto.client.android.base.feature.cyrato.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * Hands the alarm at the end of a parking, with its parkingId extra, on to
 * AutomaticTimeoutIntentService.
 */
class CyraToTimeoutReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        if (context != null && intent != null) {
            AutomaticTimeoutIntentService.enqueue(context, intent)
        }
    }
}

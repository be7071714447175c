/*
 * Does no work of its own: a non-null context and intent go unchanged to
 * StopCyraToIntentService.enqueue, and if either is null the broadcast is dropped.
 */
package se.drareto.client.android.base.feature.cyrato.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * Hands the stop action of a parking notification, with its parkingId extra, on to
 * StopCyraToIntentService.
 */
class StopCyraToBroadcastReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        if (context != null && intent != null) {
            StopCyraToIntentService.enqueue(context, intent)
        }
    }
}

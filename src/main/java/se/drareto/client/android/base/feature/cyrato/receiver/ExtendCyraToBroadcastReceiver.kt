/*
 * Does no work of its own: a non-null context and intent go unchanged to
 * ExtendCyraToIntentService.enqueue, and if either is null the broadcast is simply dropped.
 */
package se.drareto.client.android.base.feature.cyrato.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * Hands the extend action of a parking notification, with its parkingId extra, on to
 * ExtendCyraToIntentService.
 */
class ExtendCyraToBroadcastReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        if (context != null && intent != null) {
            ExtendCyraToIntentService.enqueue(context, intent)
        }
    }
}

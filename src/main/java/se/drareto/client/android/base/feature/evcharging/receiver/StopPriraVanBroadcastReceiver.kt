/*
 * Unlike the parking receivers, this one calls StopPriraVanIntentService.startService rather than
 * enqueue. The intent goes on unchanged, and a null context or intent drops the broadcast.
 */
package se.drareto.client.android.base.feature.evcharging.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * Hands the stop action of a charging notification, with its priraVanId extra, on to
 * StopPriraVanIntentService.
 */
class StopPriraVanBroadcastReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        if (context != null && intent != null) {
            StopPriraVanIntentService.startService(context, intent)
        }
    }
}

/*
 * Keeps a process-wide set of subscribers backed by a WeakHashMap, so an entry is dropped once
 * nothing else references that subscriber. Registering the same subscriber twice keeps only one
 * entry.
 */
package events

import android.content.Context
import android.content.Intent
import java.util.Collections
import java.util.WeakHashMap

/**
 * Holds the screens that want to hear about Google Play services results. Subscribers are held
 * weakly, so a finished activity is not kept alive.
 */
object EventBus {

    interface Subscriber {
        fun onSuccess()
        fun resolvePlayServicesError(availabilityCode: Int, error: Intent?)
    }

    private val subscribers: MutableSet<Subscriber> = Collections.newSetFromMap(WeakHashMap())

    fun register(context: Context, subscriber: Subscriber) {
        subscribers.add(subscriber)
    }
}

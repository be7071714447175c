/*
 * Stateless: each call sends at most one ClientServerTimeDiffEvent, tagged with the caller's
 * reference.
 */
package repo.base

import app.events2.AnalyticsTracker
import app.events2.ClientServerTimeDiffEvent
import time.Clock

/**
 * Reports how far the device clock is from the server's time; nothing is sent without a server time.
 */
object ServerTimeTracker {
    fun track(serverTime: Long?, reference: String, clock: Clock, analyticsTracker: AnalyticsTracker) {
        serverTime ?: return
        // The diff is client minus server: now 1000 and server 900 give 100, and a device clock
        // behind the server gives a negative diff.
        analyticsTracker.trackEvent(ClientServerTimeDiffEvent(diff = clock.now() - serverTime, from = reference))
    }
}

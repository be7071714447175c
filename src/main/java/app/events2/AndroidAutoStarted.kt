/*
 * Singleton analytics event named android_auto_started, with hand-written equality, a fixed hash
 * and the short text Started.
 */
package app.events2

object AndroidAutoStarted : AnalyticsEvent("android_auto_started") {
    override fun equals(other: Any?): Boolean = this === other || other is AndroidAutoStarted

    override fun hashCode(): Int = -429626713

    override fun toString(): String = "Started"
}

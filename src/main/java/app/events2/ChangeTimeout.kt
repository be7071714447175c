/*
 * Analytics event change_timeout_android_auto that reports the given timeout integer under the
 * params key timeout.
 */
package app.events2

data class ChangeTimeout(val timeout: Int) : AnalyticsEvent(
    name = "change_timeout_android_auto",
    params = mapOf(
        "timeout" to timeout,
    )
)

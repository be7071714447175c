/*
 * Contract for account settings and per-zone default timeouts, where each getter takes a
 * caller-supplied default.
 */
package app.settings

interface SettingsStore {
    fun getBusinessAccountId(default: Long): Long
    fun getAccountIndex(default: Int): Int
    fun setAccountIndex(index: Int)
    fun setDefaultTimeout(zoneId: Long, minutes: Int)
    fun getDefaultTimeout(zoneId: Long, default: Int): Int
}

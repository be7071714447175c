/*
 * Implements SettingsStore over a KeyValueStore using fixed keys. The business account id is only
 * read, and no method here writes it. The account index is read and written under one key. Default
 * timeouts are stored per zone, under a key built from a prefix and the zone id.
 */
package app.settings

import settings.store.KeyValueStore

internal class SettingsStoreImpl(private val preferences: KeyValueStore) : SettingsStore {
    override fun getBusinessAccountId(default: Long): Long = preferences.getLong(BUSINESS_ACCOUNT_ID_KEY, default)
    override fun getAccountIndex(default: Int): Int = preferences.getInt(ACCOUNT_INDEX_KEY, default)
    override fun setAccountIndex(index: Int) {
        preferences.putInt(ACCOUNT_INDEX_KEY, index)
    }
    override fun setDefaultTimeout(zoneId: Long, minutes: Int) {
        preferences.putInt(defaultTimeoutKey(zoneId), minutes)
    }
    override fun getDefaultTimeout(zoneId: Long, default: Int): Int = preferences.getInt(defaultTimeoutKey(zoneId), default)
    /**
     * Zone 42 gives the key drareto_setting_default_timeout_42, and a negative id keeps its minus
     * sign in the key.
     */
    private fun defaultTimeoutKey(zoneId: Long): String = DEFAULT_TIMEOUT_KEY_PREFIX + zoneId

    companion object {
        private const val BUSINESS_ACCOUNT_ID_KEY = "drareto_setting_business_account_id"
        private const val ACCOUNT_INDEX_KEY = "drareto_setting_account_index"
        private const val DEFAULT_TIMEOUT_KEY_PREFIX = "drareto_setting_default_timeout_"
    }
}

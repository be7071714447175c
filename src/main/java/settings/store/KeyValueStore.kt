package settings.store

/**
 * String keys, each getter taking a default to return when the key is absent.
 */
interface KeyValueStore {
  fun getBoolean2(key: String, defaultValue: Boolean): Boolean
  fun putBoolean2(key: String, value: Boolean)
  fun getInt2(key: String, defaultValue: Int): Int
  fun putInt2(key: String, value: Int)
  fun getLong2(key: String, defaultValue: Long): Long
  fun putLong2(key: String, value: Long)
  /**
   * Returns null rather than a default when no string is stored.
   */
  fun getString2(key: String): String?
  fun getStringOrDefault(key: String, defaultValue: String): String
  fun putString2(key: String, value: String)

  fun putSecureString(key: String, value: String)
}

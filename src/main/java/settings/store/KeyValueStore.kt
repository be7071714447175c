/*
 * Defines a typed key-value store whose implementers supply only the numbered get/put methods,
 * getStringOrDefault and putSecureString. Every other method is a default that forwards to them,
 * so either set of names gives the same result.
 */
package settings.store

interface KeyValueStore {
  fun getBoolean2(key: String, defaultValue: Boolean): Boolean
  fun putBoolean2(key: String, value: Boolean)
  fun getInt2(key: String, defaultValue: Int): Int
  fun putInt2(key: String, value: Int)
  fun getLong2(key: String, defaultValue: Long): Long
  fun putLong2(key: String, value: Long)
  fun getString2(key: String): String?
  fun getStringOrDefault(key: String, defaultValue: String): String
  fun putString2(key: String, value: String?)

  fun putSecureString(key: String, value: String)

  // The names the stores call; a null written with putString2 removes the key.
  fun getBoolean(key: String, defaultValue: Boolean) = getBoolean2(key, defaultValue)
  fun putBoolean(key: String, value: Boolean) = putBoolean2(key, value)
  fun getInt(key: String, defaultValue: Int) = getInt2(key, defaultValue)
  fun putInt(key: String, value: Int) = putInt2(key, value)
  fun getLong(key: String, defaultValue: Long) = getLong2(key, defaultValue)
  fun putLong(key: String, value: Long) = putLong2(key, value)
  /**
   * Only a null from getString2 falls back to the default, so an empty string from getString2 is
   * returned as "", not replaced.
   */
  fun getString(key: String, defaultValue: String) = getString2(key) ?: defaultValue
  /**
   * Takes a non-null value, so this name cannot pass the null that putString2 accepts.
   */
  fun putString(key: String, value: String) = putString2(key, value)
  /**
   * The Unsafe variants forward to the same methods as the plain ones and behave identically.
   */
  fun getBooleanUnsafe(key: String, defaultValue: Boolean) = getBoolean2(key, defaultValue)
  fun putBooleanUnsafe(key: String, value: Boolean) = putBoolean2(key, value)
  fun getIntUnsafe(key: String, defaultValue: Int) = getInt2(key, defaultValue)
  fun putIntUnsafe(key: String, value: Int) = putInt2(key, value)
  fun getLongUnsafe(key: String, defaultValue: Long) = getLong2(key, defaultValue)
  fun putLongUnsafe(key: String, value: Long) = putLong2(key, value)
}

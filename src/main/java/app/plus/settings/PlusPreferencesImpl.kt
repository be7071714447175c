/*
 * Stores each Plus setting under its own key in a KeyValueStore. Every get reads from the store
 * and every set writes to it, with no caching here.
 */
package app.plus.settings

import settings.store.KeyValueStore

class PlusPreferencesImpl(private val preferences: KeyValueStore) : PlusPreferences {

  override var hasShownPlusIntro: Boolean
    get() = preferences.getBoolean(DEFAULT_SHARED_PREFERENCES_KEY_HAS_SHOWN_PLUS_INTRO, false)
    set(value) {
      preferences.putBoolean(DEFAULT_SHARED_PREFERENCES_KEY_HAS_SHOWN_PLUS_INTRO, value)
    }

  /**
   * Returns an empty string when no message has been stored.
   */
  override var plusTrialEndedMessage: String
    get() = preferences.getString(DEFAULT_SHARED_PREFERENCES_KEY_PLUS_TRIAL_ENDED_MESSAGE, "")
    set(value) {
      preferences.putString(DEFAULT_SHARED_PREFERENCES_KEY_PLUS_TRIAL_ENDED_MESSAGE, value)
    }

  /**
   * Defaults to true, so stop parking counts as enabled until it is explicitly set to false.
   */
  override var isStopParkingEnabled: Boolean
    get() = preferences.getBoolean(DEFAULT_SHARED_PREFERENCES_KEY_IS_STOP_PARKING_ENABLED, true)
    set(value) {
      preferences.putBoolean(DEFAULT_SHARED_PREFERENCES_KEY_IS_STOP_PARKING_ENABLED, value)
    }

  /**
   * Renaming these keys would orphan existing stored values, and reads would fall back to the
   * defaults above.
   */
  companion object {
    private const val DEFAULT_SHARED_PREFERENCES_KEY_HAS_SHOWN_PLUS_INTRO = "drareto_has_shown_plus_intro"
    private const val DEFAULT_SHARED_PREFERENCES_KEY_PLUS_TRIAL_ENDED_MESSAGE = "drareto_plus_trial_ended_message"
    private const val DEFAULT_SHARED_PREFERENCES_KEY_IS_STOP_PARKING_ENABLED = "drareto_assistance_stop_parking"
  }
}

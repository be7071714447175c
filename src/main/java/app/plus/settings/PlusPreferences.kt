/*
 * Persisted settings for the Plus intro, the trial-ended message and the stop-parking toggle.
 */
package app.plus.settings

interface PlusPreferences {
  var hasShownPlusIntro: Boolean
  var plusTrialEndedMessage: String
  var isStopParkingEnabled: Boolean
}

/*
 * View contract for a favorite zone indication: indication text with a speech flag, the zone id
 * and the duration.
 */
package favorite

import errors.BaseScreen

interface FavoriteIndicationScreen : BaseScreen {
    fun showIndication(text: String, isSpeechEnabled: Boolean)
    fun showZoneId(zoneId: Long)
    fun showDuration(duration: Long)
    fun showProgress2()
    fun showConfirmation2()
}

/*
 * View contract for suggested zones, given as two lists (favorites and others) that can be
 * cleared; it can also show a zone id.
 */
package favorite

import errors.BaseScreen
import zone.Zone

interface FavoriteSuggestionsScreen : BaseScreen {
    fun clearSuggestions()
    fun showSuggestions(
        favoriteSuggestions: List<Zone>,
        otherSuggestions: List<Zone>
    )

    fun showZoneId(zoneId: Long)
}

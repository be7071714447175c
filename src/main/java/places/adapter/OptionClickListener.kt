package places.adapter

import parkingzone.ZoneOption

/**
 * Receives the ZoneOption of a tapped option row.
 */
interface OptionClickListener {
    fun onOptionClicked(option: ZoneOption)
}

package places.adapter

import parkingzone.FeeZoneChoiceOption

/**
 * Receives the FeeZoneChoiceOption of a tapped option row.
 */
interface OptionClickListener {
    fun onOptionClicked(option: FeeZoneChoiceOption)
}

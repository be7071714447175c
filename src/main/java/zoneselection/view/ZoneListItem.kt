/*
 * Row kinds for the fee-zone choice list; each kind carries a distinct integer type from 1 to 4,
 * and only option rows carry data.
 */
package zoneselection.view

import errors.EdgeMode
import parkingzone.FeeZoneChoiceOption

internal sealed class ZoneListItem(val type: Int) {
  data object HeaderItem : ZoneListItem(type = 1)

  data object TitleItem : ZoneListItem(type = 2)

  data class OptionItem(val option: FeeZoneChoiceOption, val roundedCornerStyle: EdgeMode) : ZoneListItem(type = 3) {
    companion object
  }

  data object SpaceItem : ZoneListItem(type = 4)
}

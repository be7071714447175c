/*
 * Turns a FeeZoneChoice into the flat row list for the fee-zone choice screen: an optional header,
 * then a spacer and a title when options exist, then one row per option, with only the last option
 * getting bottom corners.
 */
package zoneselection.view

import errors.EdgeMode
import parkingzone.FeeZoneChoice
import parkingzone.FeeZoneChoiceOption
import parkingzone.hasContent

internal class ZoneListItemsBuilder {

  private fun headerItems(feeZoneChoice: FeeZoneChoice): List<ZoneListItem> {
    return if (feeZoneChoice.hasContent()) {
      listOf(ZoneListItem.HeaderItem)
    } else {
      emptyList()
    }
  }

  private fun spaceAndTitleItems(feeZoneChoice: FeeZoneChoice): List<ZoneListItem> {
    // Without options neither spacer nor title appears, even when there is content.
    if (feeZoneChoice.options.isEmpty()) {
      return emptyList()
    }

    val items = mutableListOf<ZoneListItem>()
    if (feeZoneChoice.hasContent()) {
      items += ZoneListItem.SpaceItem
    }
    items += ZoneListItem.TitleItem
    return items
  }

  private fun optionItems(options: List<FeeZoneChoiceOption>): List<ZoneListItem> {
    return options.mapIndexed { index, option ->
      ZoneListItem.OptionItem(
        option = option,
        roundedCornerStyle = options.cornerStyleFor(index = index)
      )
    }
  }

  private fun List<FeeZoneChoiceOption>.cornerStyleFor(index: Int): EdgeMode {
    return if (index == lastIndex) EdgeMode.Bottom else EdgeMode.None
  }

  /**
   * With content and two options the result is Header, Space, Title, Option with None, Option with
   * Bottom; with no content and no options it is empty.
   */
  fun buildItems(feeZoneChoice: FeeZoneChoice): List<ZoneListItem> {
    return buildList {
      addAll(elements = headerItems(feeZoneChoice = feeZoneChoice))
      addAll(elements = spaceAndTitleItems(feeZoneChoice = feeZoneChoice))
      addAll(elements = optionItems(options = feeZoneChoice.options))
    }
  }
}

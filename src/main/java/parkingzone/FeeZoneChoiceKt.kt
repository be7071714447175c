/*
 * True when either the title or the description is non-empty; the options are not checked.
 */
package parkingzone

internal fun FeeZoneChoice.hasContent(): Boolean = title.isNotEmpty() || description.isNotEmpty()

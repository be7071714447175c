package zoneselection.view

import location.Direction

/**
 * Fun interface, so a lambda can supply the distance.
 */
fun interface LocationDistanceCalculator {
  /**
   * Returns the distance between two directions as a float.
   */
  fun distanceBetween(first: Direction, second: Direction): Float
}

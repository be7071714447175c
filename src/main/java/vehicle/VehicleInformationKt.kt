/*
 * Reports whether a vehicle's description is non-empty; a whitespace-only description still counts
 * as present.
 */
package vehicle

fun VehicleInformation.hasDescription(): Boolean {
  return description.isNotEmpty()
}

/*
 * Lists vehicle models; their declaration order sets the indices modelFromIndex resolves, with
 * Default at index 0.
 */
package vehicle

enum class VehicleModel {
  Default,
  Hatchback,
  Estate,
  Suv,
  Van,
  Smart,
  Convertible,
  SportsCar,
  Electric,
  MotorBike
}

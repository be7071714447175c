/*
 * Activity kinds carried by a TransitionEvent; the use case matches events against Walking or
 * InVehicle.
 */
package app.parking.assistance

enum class DetectedActivity {
  InVehicle,
  OnBicycle,
  OnFoot,
  Running,
  Still,
  Tilting,
  Unknown,
  Walking
}

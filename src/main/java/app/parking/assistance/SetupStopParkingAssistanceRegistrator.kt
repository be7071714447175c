/*
 * Starts activity-transition registration; ActivityTransitionRegistrar.setup passes the debug
 * walking-trigger flag as start.
 */
package app.parking.assistance

interface SetupStopParkingAssistanceRegistrator {
  fun register(start: Boolean)
}

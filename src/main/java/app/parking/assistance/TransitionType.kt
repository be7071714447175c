/*
 * Direction of an activity transition; the use case treats only Enter as relevant.
 */
package app.parking.assistance

enum class TransitionType {
  Enter,
  Exit,
  Unknown
}

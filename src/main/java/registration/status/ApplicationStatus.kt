/*
 * Outcome states of an application: complete, pending, or one of three failure reasons.
 */
package registration.status

enum class ApplicationStatus {
  Complete,
  FailedSocialSecurityNumber,
  FailedAddress,
  FailedToStart,
  Pending,
}

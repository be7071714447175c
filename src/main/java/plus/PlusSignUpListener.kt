/*
 * Callbacks a host implements to hear that Plus sign-up succeeded or that the offer was closed.
 */
package plus

interface PlusSignUpListener {
  fun onSignedUp()
  fun onClosed()
}

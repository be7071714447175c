/*
 * Callbacks the sign-up fragment sends to the listener set on it.
 */
package plus

interface PlusSignUpListener2 {
    fun onSignUpConfirmed()
    fun onSignUpCancelled()
}

/*
 * Callback a host implements to learn that the user's Plus opt-out was confirmed.
 */
package plus

interface PlusOptOutListener {
  fun onPlusOptOut()
}

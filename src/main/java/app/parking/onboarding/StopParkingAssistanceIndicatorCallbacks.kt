/*
 * Declares the calls an indicator view receives: visibility, Plus upsell, checked state, errors.
 */
package app.parking.onboarding

interface StopParkingAssistanceIndicatorCallbacks {
  
  fun showIndicator()

  fun hideIndicator()

  fun showPlusUpsell()

  fun setIndicatorChecked(checked: Boolean)

  fun showError(message: String)
}

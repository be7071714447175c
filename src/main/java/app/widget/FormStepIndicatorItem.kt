/*
 * Pairs an icon Int with an active flag that defaults to false.
 */
package app.widget

data class FormStepIndicatorItem(val icon: Int, val active: Boolean = false)

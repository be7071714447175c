/*
 * Declares a screen callback that receives a changed value by key, together with its selection
 * flag.
 */
package app.listeners

import errors.BaseScreen

interface ValueChangeListener : BaseScreen {

    fun onValueChanged(key: String, value: String, isSelected: Boolean)
}

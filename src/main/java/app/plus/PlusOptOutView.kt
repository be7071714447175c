/*
 * Screen contract for opting out of Plus: confirmation, error or close.
 */
package app.plus

import errors.BaseScreen

interface PlusOptOutView : BaseScreen {
    fun showError(errorMessage: String)

    fun close()

    fun showOptOutConfirmation()
}

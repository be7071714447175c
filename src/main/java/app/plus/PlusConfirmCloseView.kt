/*
 * Screen contract for confirming a Plus close, with error and close outcomes.
 */
package app.plus

import errors.BaseScreen

interface PlusConfirmCloseView : BaseScreen {
    fun showError(errorMessage: String)

    fun close()

    fun showConfirmation()
}

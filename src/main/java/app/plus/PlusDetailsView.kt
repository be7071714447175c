/*
 * Screen contract showing Plus details, loading state and whether sign-up is available.
 */
package app.plus

import errors.BaseScreen

interface PlusDetailsView : BaseScreen {
    fun showDetails()

    fun setPlusEnabled(signUpAvailable: Boolean)

    fun showLoading()

    fun close()
}

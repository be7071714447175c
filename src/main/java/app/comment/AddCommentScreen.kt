/*
 * Screen contract for adding a comment: show loading, show a message, and dismiss.
 */
package app.comment

import errors.BaseScreen

interface AddCommentScreen : BaseScreen {
    fun showLoading()
    fun showMessage(message: String)
    fun dismissScreen()
}

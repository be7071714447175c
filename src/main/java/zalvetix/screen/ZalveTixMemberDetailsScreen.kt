/*
 * Contract for a member's ZalveTix view, with separate errors for invite and leave failures.
 */
package zalvetix.screen

import errors.BaseScreen

interface ZalveTixMemberDetailsScreen : BaseScreen {
    fun showMessage(message: String)
    fun close()
    fun showInviteError(message: String)
    fun showLeaveError(message: String)
}

/*
 * Contract for the ZalveTix administrator screen: show account, member and invitation details,
 * report updates and errors, confirm leaving, or close.
 */
package zalvetix.screen

import errors.BaseScreen
import zalvetix.ZalveTix
import zalvetix.FamilyMember
import zalvetix.FamilyMemberInvitation

interface ZalveTixAdminDetailsScreen : BaseScreen {

    fun showAccountDetails(zalveTix: ZalveTix)
    fun showMemberDetails(zalveTix: ZalveTix, familyMember: FamilyMember)
    fun showInvitation(zalveTix: ZalveTix, familyMemberInvitation: FamilyMemberInvitation)
    fun showLoading()
    fun showAccountUpdated(zalveTix: ZalveTix)
    fun showError(message: String)
    fun close()
    fun showLeaveConfirmation()
}

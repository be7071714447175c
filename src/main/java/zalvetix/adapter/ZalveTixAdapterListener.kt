/*
 * Receives taps from the family account list, one method per row kind or action.
 */
package zalvetix.adapter

import zalvetix.FamilyMember
import zalvetix.FamilyMemberInvitation

/**
 * Taps on the rows of the family account list.
 */
interface ZalveTixAdapterListener {
    fun onFamilyMemberClick(member: FamilyMember)
    fun onInvitationClick(invitation: FamilyMemberInvitation)
    fun onAddMemberClick()
    fun openZalveTix()
    fun onCloseAccountClick()
}

/*
 * Contract the invitation-edit presenter drives: loading, messages and closing.
 */
package zalvetix.screen

import errors.BaseScreen

interface EditFamilyMemberInvitationScreen: BaseScreen {
    fun showLoading()
    fun showMessage(message: String)
    fun close()
}

/*
 * Invite contract that redeclares BaseScreen's showProgress and hideProgress and adds contact
 * picking, email errors and navigation.
 */
package zalvetix.screen

import errors.BaseScreen

interface InviteFamilyMemberScreen : BaseScreen {
    fun showLoading()
    fun showInviteSent()
    override fun hideProgress()
    override fun showProgress()
    fun showNameRequired()
    fun goBack()
    fun showMessage(message: String)
    fun close()
    fun showEmailError(message: String)
    fun showInviteDialog()
    fun showContacts()
    fun showContactPicker()
}

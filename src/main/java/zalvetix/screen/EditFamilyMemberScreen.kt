/*
 * Member-edit contract: removal confirmation, name errors, saved and removed states, loading,
 * messages and close.
 */
package zalvetix.screen

import errors.BaseScreen

interface EditFamilyMemberScreen: BaseScreen {
    fun showRemoveConfirmation()
    fun showNameError(message: String)
    fun showSaved()
    fun showLoading()
    fun showMemberRemoved()
    fun close()
    fun showMessage(message: String)
}

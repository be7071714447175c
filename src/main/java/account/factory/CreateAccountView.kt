/*
 * Callbacks a presenter uses to drive the create-account screen: its form, progress, outcome,
 * terms, help and navigation steps.
 */
package account.factory

import errors.BaseScreen

interface CreateAccountView : BaseScreen {
  fun showCreateForm()
  fun hideCreateForm()
  fun showCreateError()
  fun clearCreateForm()
  fun showCreateProgress()
  fun hideCreateProgress()
  fun showCreateSuccess()
  fun showCreateDone()
  fun showCreateTerms()
  fun showCreateEmail()
  fun showCreatePassword()
  fun showCreateMessage(message: String)
  fun showCreateRetry()
  fun showCreateCancel()
  fun showCreateHelp()
  fun showCreateLogin()
  fun showCreateNext()
  fun showCreateTitle(title: String)
  fun hideLoading()
}

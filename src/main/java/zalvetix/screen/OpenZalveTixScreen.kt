/*
 * Account-opening contract; showAccountOpened receives the resulting ZalveTix, and showProgress
 * overrides BaseScreen's version.
 */
package zalvetix.screen

import errors.BaseScreen
import zalvetix.ZalveTix

interface OpenZalveTixScreen : BaseScreen {
    override fun showProgress()
    fun showAccountOpened(zalveTix: ZalveTix)
    fun showCreateError()
    fun showLoading()
    fun goBack()
}

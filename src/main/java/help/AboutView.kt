/*
 * Screen contract for the about page, extending BaseScreen with its actions.
 */
package help

import errors.BaseScreen

interface AboutView : BaseScreen {
    fun showVersion()
    fun showSection(id: Int)
    fun openLicenses()
}

package app.pelrenex

import errors.BaseScreen

/**
 * Screen driven by PelreNexPresenter; closeScreen is its only addition to BaseScreen.
 */
interface PelreNexScreen : BaseScreen {

    fun closeScreen()
}

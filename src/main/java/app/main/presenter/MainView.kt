/*
 * The two navigation targets. MainPresenter calls at most one of them, on the main thread, after
 * the login check.
 */
package app.main.presenter

/**
 * The launcher screen: it only opens the next screen.
 */
interface MainView {
    fun openBaseScreen()
    fun openOnboarding()
}

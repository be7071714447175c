/*
 * Launcher presenter. start applies the stored theme right away, then runs the login check on the
 * injected dispatcher. It switches to the main thread to open one of two screens. stop cancels
 * that work and drops the view, so a result that arrives after stop opens nothing.
 */
package app.main.presenter

import account.IsLoggedInAction
import app.theme.ThemeRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import themesettings.AppEnvironment

/**
 * Applies the stored theme, then opens the base screen for a logged-in user and the onboarding
 * for anyone else.
 */
class MainPresenter(
    private var view: MainView?,
    private val isLoggedInAction: IsLoggedInAction,
    private val themeRepository: ThemeRepository,
    private val appEnvironment: AppEnvironment,
    private val coroutineDispatcher: CoroutineDispatcher
) {
    private var job: Job? = null

    fun start() {
        appEnvironment.applyTheme(themeRepository.getTheme())
        // Each call creates a new scope; the job is kept only so that stop can cancel it.
        job = CoroutineScope(coroutineDispatcher).launch {
            val loggedIn = isLoggedInAction.isLoggedIn()
            // The view calls must run on the main thread, while the login check runs on the given
            // dispatcher.
            withContext(Dispatchers.Main) {
                if (loggedIn) view?.openBaseScreen() else view?.openOnboarding()
            }
        }
    }

    fun stop() {
        job?.cancel()
        // Because the view calls are null-safe, clearing the view makes any late result a no-op.
        view = null
    }
}

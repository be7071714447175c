package se.drareto.client.android.presenter.help

import help.AboutView
import account.AccountRepository
import app.countries.CountryConfiguration
import app.countries.CountryConfigurationProvider
import app.events2.AnalyticsTracker
import app.events2.Page
import errors.BasePresenter
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AboutPresenter(
    private var view: AboutView?,
    private val coroutineDispatcher: CoroutineDispatcher,
    private val accountRepository: AccountRepository,
    private val currentCountryConfiguration: CountryConfigurationProvider,
    private val analyticsTracker: AnalyticsTracker
) : BasePresenter(view, analyticsTracker) {

    /**
     * Two suspending steps, done in order: the configuration is picked per user, so the user
     * lookup must come first.
     */
    private suspend fun findCurrentCountryConfiguration(): CountryConfiguration {
        val user = accountRepository.getCurrentUser()
        return currentCountryConfiguration.getConfiguration(user)
    }

    override fun onShow() {
        super.onShow()
        // Runs on the injected dispatcher so the repository lookups stay off the main thread;
        // withContext below switches back only for the view update.
        CoroutineScope(coroutineDispatcher).launch {
            val configuration = findCurrentCountryConfiguration()
            withContext(Dispatchers.Main) {
                // The view can become null while the lookup runs; the null-checked call then drops
                // the update.
                view?.showSection(configuration.companyNameCopyrightResId)
            }
        }
    }

    fun onBackClicked() {
        view?.openLicenses()
    }

    fun onAboutClicked() {
        analyticsTracker.trackPageView(Page.NewsPage)
        view?.showVersion()
    }
}

/*
 * Builds the help-area presenters, each wired to its nullable view and an analytics tracker from
 * StorageFactory.create. The about, guide and help presenters also get Dispatchers.IO as their
 * coroutine dispatcher, plus repositories built from the application context and versionCode. The
 * news presenter instead receives its NewsData directly.
 */
package help

import kotlinx.coroutines.Dispatchers
import account.createRepository
import app.storage2.StorageFactory
import app.countries.createCountryConfigurationProvider
import android.content.Context
import customerservice.createCustomerServiceContactInformationAction
import se.drareto.client.android.presenter.help.AboutPresenter
import se.drareto.client.android.presenter.help.GuidePresenter
import se.drareto.client.android.presenter.help.HelpPresenter
import se.drareto.client.android.presenter.help.NewsPresenter

/**
 * The about and guide presenters are built from the same dependencies: an account repository, a
 * country configuration provider and the tracker.
 */
fun createAboutPresenter(applicationContext: Context, view: AboutView?, versionCode: String): AboutPresenter =
    AboutPresenter(
        view = view,
        coroutineDispatcher = Dispatchers.IO,
        accountRepository = createRepository(applicationContext, versionCode),
        currentCountryConfiguration = createCountryConfigurationProvider(applicationContext),
        analyticsTracker = StorageFactory.create(applicationContext)
    )

fun createGuidePresenter(applicationContext: Context, view: GuideView?, versionCode: String): GuidePresenter =
    GuidePresenter(
        view = view,
        coroutineDispatcher = Dispatchers.IO,
        accountRepository = createRepository(applicationContext, versionCode),
        currentCountryConfiguration = createCountryConfigurationProvider(applicationContext),
        analyticsTracker = StorageFactory.create(applicationContext)
    )

/**
 * The help presenter takes a customer-service contact action in place of the account and country
 * dependencies.
 */
fun createHelpPresenter(applicationContext: Context, view: HelpView?, versionCode: String): HelpPresenter =
    HelpPresenter(
        view = view,
        coroutineDispatcher = Dispatchers.IO,
        customerServiceRepository = createCustomerServiceContactInformationAction(
            applicationContext,
            versionCode
        ),
        analyticsTracker = StorageFactory.create(applicationContext)
    )

/**
 * No versionCode or dispatcher is passed; the news content comes in as newsData.
 */
fun createNewsPresenter(applicationContext: Context, view: NewsView?, newsData: NewsData): NewsPresenter =
    NewsPresenter(
        view = view,
        newsData = newsData,
        analyticsTracker = StorageFactory.create(applicationContext)
    )

/*
 * Presenter that keeps the latest username and password text and drives an AccountSelectionView.
 * The text callbacks store each value and re-check the input. A username change also builds
 * address suggestions from the country configuration on the given dispatcher, then hands them to
 * the view on the main thread. A login click calls the repository off the main thread and switches
 * to Dispatchers.Main before touching the view. detachView clears the view reference, and every
 * view call here is null-safe, so results that arrive after detach reach no screen.
 */
package se.drareto.client.android.presenter.login

import app.events2.AnalyticsTracker
import app.countries.CountryConfigurationProvider
import errors.BasePresenter
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.login.factory.AccountSelectionView
import app.login.factory.LoginRepository
import action.Result
import app.util2.isNotNullOrEmpty

class LoginPresenter(
    view: AccountSelectionView?,
    private val coroutineDispatcher: CoroutineDispatcher,
    private val loginUseCase: LoginRepository,
    private val currentCountryConfiguration: CountryConfigurationProvider,
    private val allowSkip: Boolean,
    private val analyticsTracker: AnalyticsTracker
) : BasePresenter(view, analyticsTracker) {
    /**
     * Separate copy of the view so detachView can null it; every later view call in this class
     * goes through this field.
     */
    private var view: AccountSelectionView? = view
    private var password: String? = null
    private var username: String? = null

    override fun detachView() {
        super.detachView()
        this.view = null
    }

    override fun attachView() {
        super.attachView()
        view?.closeScreen()
    }

    fun onPasswordTextEntered(password: String?) {
        this.password = password
        updateLoginButton()
    }

    fun onUsernameTextEntered(username: String?) {
        this.username = username
        updateLoginButton()
        // A new scope is made per keystroke and earlier lookups are not cancelled, so several
        // lookups may run at once and reach the view in the order they finish.
        CoroutineScope(coroutineDispatcher).launch {
            // Suggest complete addresses built from the country's common e-mail domains
            val domains = currentCountryConfiguration.getConfiguration(null).registrationSuggestions
                ?.commonEmailDomains
            withContext(Dispatchers.Main) {
                // Tests the parameter captured when the coroutine started, not the field, so each
                // lookup works on the text it was launched for.
                if (domains != null && username != null) {
                    if (username.contains("@")) {
                        val split = username.split("@")
                        if (split.isNotEmpty()) {
                            val suggestions = domains.map { domain -> "${split[0]}@$domain" }
                            view?.showAccounts(suggestions)
                        } else {
                            view?.showPasswordError()
                        }
                    } else {
                        view?.showPasswordError()
                    }
                }
            }
        }
    }

    fun onHelpClick() {
        view?.navigateToSignup()
    }

    fun onLoginClick(username: String?, password: String?) {
        // Both arguments must pass isNotNullOrEmpty before progress is shown or the repository is
        // called; otherwise the click does nothing.
        if (username.isNotNullOrEmpty() && password.isNotNullOrEmpty()) {
            view?.showProgress()
            CoroutineScope(coroutineDispatcher).launch {
                // The repository call runs on the injected dispatcher, and each result branch
                // switches to Dispatchers.Main before updating the view.
                when (val login = loginUseCase.loginWithEmail(
                    email = username!!,
                    password = password!!
                )) {
                    is Result.Success -> {
                        withContext(Dispatchers.Main) {
                            handleLoginSuccess()
                        }
                    }
                    is Result.Failure -> {
                        withContext(Dispatchers.Main) {
                            // showErrorMessage is inherited from BasePresenter and is given the
                            // failure's exception.
                            showErrorMessage(login.exception)
                        }
                    }
                    is Result.Loading -> withContext(Dispatchers.Main) {
                        handleLoginFailure()
                    }
                }
            }
        }
    }

    /**
     * Reads the stored fields, so the result reflects the last text callbacks rather than the
     * arguments passed to onLoginClick.
     */
    private fun isInputValid(): Boolean {
        val usernameEntered = username.isNotNullOrEmpty()
        val passwordEntered = password.isNotNullOrEmpty()

        return usernameEntered && passwordEntered
    }

    private fun dismissView() {
        view?.showLoading()
    }

    private fun handleLoginSuccess() {
        // The analytics session is cleared before any view update on a successful login.
        analyticsTracker.clearSession()

        view?.hideProgress()

        // allowSkip is fixed at construction and only decides whether the selection dialog appears
        // before dismissView runs.
        if (allowSkip) {
            view?.showSelectionDialog()
        }
        dismissView()
    }

    private fun handleLoginFailure() {
        view?.hideProgress()
        view?.showLoginSuccess()
    }

    private fun updateLoginButton() {
        if (isInputValid()) {
            view?.showEmailError()
        } else {
            view?.closeScreen()
        }
    }
}

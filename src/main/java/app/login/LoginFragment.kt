/*
 * Shows a login dialog with an email field, a password field and buttons, and forwards every edit
 * and click to a LoginPresenter, which calls back through the AccountSelectionView methods below.
 * onViewCreated wires the views, builds the presenter and then attaches it. onDestroyView detaches
 * the presenter before the binding is cleared. The welcome-message flag from newInstance reaches
 * the presenter when it is built and is carried across recreation in the saved-instance Bundle.
 * The callbacks toggle the positive button, show messages or the account suggestion list, and one
 * of them closes the dialog and notifies each registered PostLoginListener.
 */
package app.login

import app.viewholders.StringListAdapter
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ui.binding.AddressEditBinding
import app.factory.createGateway
import app.factory.createReceiverRegistry
import app.view.showKeyboard
import app.login.factory.AccountSelectionView
import app.login.factory.PostLoginListener
import app.login.factory.createLoginPresenter
import app.platform.PackageInfoReader
import se.drareto.client.android.R
import se.drareto.client.android.base.screen.BaseActivity
import se.drareto.client.android.base.screen.BaseDialogFragment
import se.drareto.client.android.presenter.login.LoginPresenter
import app.widget.SimpleTextWatcher

class LoginFragment : BaseDialogFragment(), AccountSelectionView {

    companion object Factory {
        val tag: String = LoginFragment::class.java.name

        fun newInstance(showWelcomeMessage: Boolean = false): LoginFragment {
            return LoginFragment().apply {
                // The flag is kept only in a field, not in fragment arguments, so after recreation
                // it comes back only through onSaveInstanceState.
                this.showWelcomeMessage = showWelcomeMessage
            }
        }
    }

    /**
     * Assigned in initPresenter only when the fragment has a context; every callback and
     * onDestroyView reads it, so reading it before that assignment throws.
     */
    private lateinit var presenter: LoginPresenter

    private var _binding: AddressEditBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; outside that window the !! throws
     * NullPointerException.
     */
    private val binding get() = _binding!!

    private var showWelcomeMessage: Boolean = false
    /**
     * Called in insertion order by showLoading; a listener added twice is called twice.
     */
    private val listeners = mutableListOf<PostLoginListener>()

    private var suggestionAdapter: StringListAdapter? = null

    private fun initEmptyState() {
    }

    private fun setupLoginButton() {
        // Tapping the icon closes the dialog without going through the presenter.
        binding.iconImage.setOnClickListener { dismiss() }
    }

    private fun setupResetButton() {
        binding.secondaryButton.setOnClickListener {
            presenter.onHelpClick()
        }
    }

    private fun initPresenter() {
        context?.run {
            // The fragment fills two parameter positions, and the installed package's version code
            // is passed as a string.
            presenter = createLoginPresenter(
                applicationContext,
                this@LoginFragment,
                createReceiverRegistry(applicationContext),
                createGateway(applicationContext),
                this@LoginFragment,
                showWelcomeMessage,
                PackageInfoReader.getVersionCode(applicationContext).toString()
            )
        }
    }

    override fun showEmailError() {
        // Re-enables the login button that closeScreen disables.
        binding.positiveButton.isEnabled = true
    }

    override fun showPasswordError() {
        // Removing the adapter hides the suggestions; showAccounts sets it again on its next call
        // while the field has focus.
        binding.loginEmailEditText.setAdapter(null)
        binding.loginEmailEditText.dismissDropDown()
    }

    override fun closeScreen() {
        binding.positiveButton.isEnabled = false
    }

    override fun showLoading() {
        // Dismisses first, then tells each listener, then asks the hosting activity to refresh its
        // presenter if it is a BaseActivity.
        dismiss()
        listeners.forEach { it.onLoginFinished() }
        (activity as? BaseActivity)?.refreshPresenter()
    }

    override fun showLoginSuccess() {
        showMessage(null, getString(R.string.hello_hello_text))
    }

    override fun navigateToSignup() {
        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.sign_up_url))))
        } catch (ex: ActivityNotFoundException) {
        }
    }

    override fun showSelectionDialog() {
        showMessage(
            getString(R.string.login_multiple_accounts_found_header_text),
            getString(R.string.login_multiple_accounts_found_body_text)
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = AddressEditBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaching happens while the binding is still set; any callback that runs after _binding
        // is cleared would throw in the binding getter.
        presenter.detachView()
        _binding = null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Same key as the one read in onViewCreated; the two must match for the flag to survive
        // recreation.
        outState.putBoolean(
            "saved_show_welcome_message_when_logged_in",
            showWelcomeMessage
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Restored before initPresenter, so the presenter is built with the saved flag instead of
        // the default false.
        savedInstanceState?.run {
            showWelcomeMessage = getBoolean("saved_show_welcome_message_when_logged_in")
        }
        setupResetButton()
        setupLoginButton()
        // Must run before the watchers and click listener below can fire and before attachView,
        // since all of them use the lateinit presenter.
        initPresenter()
        initEmptyState()

        binding.loginEmailEditText.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
                presenter.onUsernameTextEntered(charSequence?.toString())
            }
        })

        binding.textInput.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                presenter.onPasswordTextEntered(s?.toString())
            }
        })

        binding.positiveButton.setOnClickListener {
            // Sends the current text of both fields on each click, empty strings included.
            presenter.onLoginClick(binding.loginEmailEditText.text.toString(), binding.textInput.text.toString())
        }

        // show keyboard
        activity?.run {
            showKeyboard(binding.loginEmailEditText)
        }

        presenter.attachView()
    }

    override fun showAccounts(suggestions: List<String>) {
        // Suggestions are shown only while the email field has focus; otherwise the call does
        // nothing.
        if (!binding.loginEmailEditText.hasFocus()) {
            return
        }
        context?.run {
            // The adapter is created once and then reused
            if (suggestionAdapter == null) {
                suggestionAdapter = StringListAdapter(this, suggestions, 5)
            }

            binding.loginEmailEditText.setAdapter(suggestionAdapter)
            binding.loginEmailEditText.showDropDown()
            // Picking a suggestion closes the list and moves focus to the password field, so later
            // showAccounts calls return early until the email field regains focus.
            binding.loginEmailEditText.setOnItemClickListener { _, _, _, _ ->
                binding.loginEmailEditText.dismissDropDown()
                binding.textInput.requestFocus()
            }
        }
    }

    fun addListener(listener: PostLoginListener) {
        listeners.add(listener)
    }
}

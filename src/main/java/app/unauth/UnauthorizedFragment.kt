/*
 * Runs a dialog with a two-field form and two buttons, passing every input event to a presenter
 * and drawing whatever the presenter's view callbacks request. The binding exists only between
 * onCreateView and onDestroyView. The presenter is built in onViewCreated, before any listener is
 * attached, but only when the fragment has a context. Edits in either field, clicks on either
 * button and teardown all call into the presenter. When the presenter reports home, the stored
 * DialogCallback gets onStart and the dialog closes.
 */
package app.unauth

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.platform.PackageInfoReader
import app.resources.ResourceIds2
import app.ui.binding.TextInputFormBinding3
import app.widget.SimpleTextWatcher
import errors.DialogCallback
import se.drareto.client.android.base.screen.BaseDialogFragment
import se.drareto.client.android.presenter.unauth.UnauthorizedPresenter
import unauthorized.PresenterFactory
import unauthorized.UnauthorizedView

class UnauthorizedFragment : BaseDialogFragment(), UnauthorizedView {

    private var _binding: TextInputFormBinding3? = null

    /**
     * The !! throws if this is read before onCreateView assigns _binding or after onDestroyView
     * clears it.
     */
    private val binding get() = _binding!!
    /**
     * This stays unset if onViewCreated finds no context, and any later presenter call, including
     * the one in onDestroyView, then throws.
     */
    private lateinit var presenter: UnauthorizedPresenter
    /**
     * This is optional; showHome notifies it only if setListener was called beforehand.
     */
    private var listener: DialogCallback? = null

    fun setListener(listener: DialogCallback) {
        this.listener = listener
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The version code goes in as a string, and the presenter gets the application context
        // rather than the fragment's.
        context?.let { context ->
            val appVersion = PackageInfoReader.getVersionCode(context).toString()
            presenter = PresenterFactory.create(context.applicationContext, this, appVersion)
            presenter.onShow()
        }

        // This fires on every edit, including the setText in showAccountName, so filling in the
        // username also calls onCreateAccountClicked.
        binding.firstInput.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(editable: Editable?) {
                presenter.onCreateAccountClicked()
            }
        })

        binding.secondInput.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(editable: Editable?) {
                presenter.onForgotPasswordClicked()
            }
        })

        // The second button sends the current text of both fields to onRetry.
        binding.secondButton.setOnClickListener {
            submitLogin()
        }

        binding.firstButton.setOnClickListener {
            presenter.onLoginClicked()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The presenter is torn down while the binding still exists, and only then is the binding
        // released.
        presenter.onDestroy()
        _binding = null
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = TextInputFormBinding3.inflate(inflater, container, false)
        return binding.root
    }

    override fun showHome() {
        listener?.onStart()
        dismiss()
    }

    override fun showAccountName(username: String) {
        binding.firstInput.setText(username)
    }

    override fun showCreateAccountScreen() {
        binding.firstInputLayout.error = null
    }

    override fun showUsernameError() {
        binding.firstInputLayout.error = getString(ResourceIds2.login_username_empty)
    }

    override fun showForgotPasswordScreen() {
        binding.secondInputLayout.error = null
    }

    override fun showPasswordError() {
        binding.secondInputLayout.error = getString(ResourceIds2.login_password_empty)
    }

    private fun submitLogin() {
        // Both fields are read as plain strings, so an empty field arrives as an empty string.
        presenter.onRetry(binding.firstInput.getText().toString(), binding.secondInput.getText().toString())
    }

    override fun showLoginScreen() {
        // This opens the URL from the string resource in whatever app handles ACTION_VIEW; if none
        // is installed, the exception is swallowed and nothing is shown.
        try {
            val url: String = getString(ResourceIds2.forgot_password_url)
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (e: ActivityNotFoundException) {
        }
    }

    companion object Factory {
        /**
         * The tag is the fully qualified class name.
         */
        private val TAG = UnauthorizedFragment::class.java.name

        val tag: String
            get() = TAG

        fun newInstance(): UnauthorizedFragment {
            return UnauthorizedFragment()
        }
    }
}

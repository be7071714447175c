/*
 * A dialog asking the user to log in, whose text, image and navigation are driven by a presenter
 * through the LoginView callbacks. onCreateView inflates the binding. onViewCreated wires the two
 * buttons, builds the presenter from the application context and the express-parking flag, and
 * attaches it. onDestroyView detaches the presenter and drops the binding. The buttons forward to
 * the presenter's continue and cancel handlers, and several callbacks open other dialogs
 * (onboarding, login, create account) by reusing any instance found under that dialog's tag.
 */
package se.drareto.client.android.base.screen

import app.account.ui.CreateAccountFragment
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import app.ui.binding.DetailBinding
import app.login.LoginFragment
import app.login.factory.LoginView
import app.login.factory.createLoginRequiredPresenter
import se.drareto.client.android.R
import se.drareto.client.android.base.feature.onboarding.OnboardingFragment
import se.drareto.client.android.presenter.login.LoginRequiredPresenter

class LoginRequiredFragment : BaseDialogFragment(), LoginView {

    companion object Instance {

        private val TAG = LoginRequiredFragment::class.java.name

        val tag: String
            get() = TAG

        fun newInstance(enableExpressParking: Boolean) =
            LoginRequiredFragment().apply {
                // The flag is kept in the arguments bundle, which the framework restores when it
                // recreates the fragment.
                arguments = bundleOf("saved_is_express_parking_allowed" to enableExpressParking)
            }
    }

    /**
     * Stays null if no context was available in onViewCreated; every call through it uses ?. so it
     * then does nothing.
     */
    private var presenter: LoginRequiredPresenter? = null
    /**
     * Non-null only from onCreateView until onDestroyView.
     */
    private var binding: DetailBinding? = null

    private fun createPresenter() {
        val context = context
        if (context != null) {
            presenter = createLoginRequiredPresenter(
                context.applicationContext,
                this,
                isExpressParkingAllowed()
            )
        }
    }

    private fun bindButtons() {
        getBinding().primaryButton.setOnClickListener { onLoginClicked(this, it) }
        getBinding().secondaryButton.text = getString(R.string.exit)
        getBinding().secondaryButton.setOnClickListener { onSecondaryClicked(this, it) }
    }

    private fun isExpressParkingAllowed(): Boolean {
        // With no arguments the result is true. With arguments that lack the key, getBoolean gives
        // false.
        return arguments?.getBoolean("saved_is_express_parking_allowed") ?: true
    }

    private fun getBinding(): DetailBinding {
        // Throws NullPointerException if called outside the view's lifetime, so only view
        // callbacks may use it.
        return binding!!
    }

    private fun onLoginClicked(fragment: LoginRequiredFragment, view: View) {
        // Does nothing until the presenter exists.
        fragment.presenter?.onContinueClick()
    }

    private fun onSecondaryClicked(fragment: LoginRequiredFragment, view: View) {
        fragment.presenter?.onCancelClick()
    }

    override fun navigateToRegistration() {
        (parentFragmentManager.findFragmentByTag(OnboardingFragment.tag)
            as? OnboardingFragment
            ?: OnboardingFragment.newInstance())
            .also { showFragment(it, OnboardingFragment.tag) }
    }

    override fun showRegisterScreen() {
        getBinding().footerText.text = getString(R.string.register_helper)
        getBinding().descriptionText.text = getString(R.string.configure_account_message)
        getBinding().primaryButton.text = getString(R.string.ok)
    }

    override fun hideLoginRequired() {
        getBinding().dialogImageView.setImageResource(R.drawable.logo)
    }

    override fun showContent() {
        // The dialog closes itself when the presenter reports the content is ready.
        dismiss()
    }

    override fun showNetworkError() {
        (parentFragmentManager.findFragmentByTag(LoginFragment.tag)
            as? LoginFragment
            ?: LoginFragment.newInstance(true))
            .also { showFragment(it, LoginFragment.tag) }
    }

    override fun showParkingError() {
        // The same three views as showRegisterScreen receive activation-failure text instead.
        getBinding().footerText.text = getString(R.string.activation_failed_message_name)
        getBinding().descriptionText.text = getString(R.string.activation_failed_message)
        getBinding().primaryButton.text = getString(R.string.activate)
    }

    override fun showLoginRequired() {
        getBinding().dialogImageView.setImageResource(R.drawable.icon_profile_big)
    }

    override fun navigateToHome() {
        getBinding().dialogImageView.visibility = View.VISIBLE
    }

    override fun showVersionWarning() {
        (parentFragmentManager.findFragmentByTag(CreateAccountFragment.tag)
            as? CreateAccountFragment
            ?: CreateAccountFragment.newInstance())
            .also { showFragment(it, CreateAccountFragment.tag) }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DetailBinding.inflate(
            inflater,
            container,
            false
        )
        return getBinding().root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The presenter is detached before the binding is cleared, so it should not update the
        // view after this point.
        presenter?.detachView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Buttons are wired before the presenter exists, which is fine because clicks reach it
        // only through ?. calls.
        bindButtons()
        createPresenter()

        // attachView runs only after the binding and buttons are ready, since the presenter's
        // callbacks write to the binding.
        presenter?.attachView()
    }
}

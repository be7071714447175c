/*
 * Dialog screen telling the user that their email address still needs verification, driven by a
 * presenter built on view creation. Button taps are forwarded to the presenter, which answers
 * through the screen methods: they update the title, show an inherited message dialog, open the
 * change-email dialog or close this one. When verification is pending it shows
 * ChangeEmailFragment, or reuses one already present under its tag, and hands it this presenter as
 * navigator so the change-email flow reports back here. The binding lives only between
 * onCreateView and onDestroyView, and safe calls skip view writes outside that window.
 */
package emailverification.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ui.binding.ScrollImageTextBinding
import app.emailverification.createEmailVerificationPresenter
import app.emailverification.EmailVerificationScreen
import app.emailverification.ScreenListener
import app.widget.DismissListener
import app.platform.PackageInfoReader
import app.resources.ResourceIds2
import se.drareto.client.android.base.screen.BaseDialogFragment
import se.drareto.client.android.presenter.emailverification.EmailVerificationPresenter

class EmailVerificationFragment : BaseDialogFragment(), EmailVerificationScreen {

    /**
     * Null if no context was available at view creation, which turns every presenter call into a
     * no-op.
     */
    private var presenter: EmailVerificationPresenter? = null
    private var binding: ScrollImageTextBinding? = null

    /**
     * Told through onDismissed when a resend succeeds; left null, nothing is notified.
     */
    private var listener: ScreenListener? = null

    fun setListener(listener: ScreenListener?) {
        this.listener = listener
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        binding = ScrollImageTextBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaching first stops presenter callbacks before the binding is released.
        presenter?.detachView()
        binding = null
    }

    override fun showMessage(email: String) {
        binding?.titleText?.text = email
    }

    override fun showVerificationEmailSent(email: String) {
        // The message is the resource string, a blank line, then the address.
        val message = getString(ResourceIds2.verificationEmailMessage) + "\n\n" + email
        showMessage(
            null,
            message,
            null,
            object : DismissListener {
                // Dismissing the message closes this dialog but, unlike showResendSuccess, does
                // not notify the listener.
                override fun onDismiss() {
                    dismiss()
                }
            },
            false,
        )
    }

    override fun showVerificationPending() {
        // False both when the activity is finishing and when the fragment has no activity, so no
        // fragment is shown in either case.
        if (activity?.isFinishing == false) {
            // Reuse the change-email screen if it is already shown, otherwise show a new one.
            val changeEmailFragment =
                parentFragmentManager.findFragmentByTag(ChangeEmailFragment.TAG) as? ChangeEmailFragment
                    ?: ChangeEmailFragment.newInstance()
                        .apply { showFragment(this, ChangeEmailFragment.TAG) }
            // Runs for both the found and the new instance, so an existing change-email dialog is
            // rewired to the current presenter.
            changeEmailFragment.setNavigator(presenter)
        }
    }

    override fun showResendSuccess() {
        // The listener is notified before the dialog dismisses itself.
        listener?.onDismissed()
        dismiss()
    }

    private fun onCloseClicked(view: View) = dismiss()

    private fun onResendClicked(view: View) {
        // Wired to the back button; asks the presenter to open the email app.
        presenter?.openEmailApp()
    }

    private fun onChangeEmailClicked(view: View) {
        // Wired to the confirm button; asks the presenter to send a new verification email.
        presenter?.sendNewVerificationEmail()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The presenter must be built before attachView; the method-reference listeners resolve it
        // only when tapped.
        initPresenter()
        bindListeners()
        presenter?.attachView()
    }

    private fun initPresenter() {
        context?.let { ctx ->
            presenter = createEmailVerificationPresenter(
                applicationContext = ctx.applicationContext,
                screen = this,
                versionCode = PackageInfoReader.getVersionCode(ctx).toString()
            )
        }
    }

    companion object {
        val TAG: String = EmailVerificationFragment::class.java.name
        fun newInstance() = EmailVerificationFragment()
    }

    fun bindListeners() {
        binding?.apply {
            // Each view is reached with a safe call, so a view absent from the binding is left
            // without a listener.
            confirmButton?.setOnClickListener(::onChangeEmailClicked)
            image?.setOnClickListener(::onCloseClicked)
            backButton?.setOnClickListener(::onResendClicked)
        }
    }
}

/*
 * Dialog screen where the user enters a new email address and a presenter decides what to show. On
 * view creation it builds the presenter from the application context and package version code,
 * wires clicks and text edits to presenter calls, then attaches the presenter. The presenter
 * answers through the screen methods, which write into the view binding. The binding exists only
 * between onCreateView and onDestroyView, so each view access goes through safe calls and is
 * skipped outside that window. Closing the error message dismisses the dialog and reports
 * completion to the navigator set from outside.
 */
package emailverification.ui

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ui.binding.ScrollImageInputBinding
import app.emailverification.ChangeEmailScreen
import app.emailverification.createChangeEmailPresenter
import app.emailverification.ScreenCallback
import app.widget.DismissListener
import app.platform.PackageInfoReader
import app.resources.ResourceIds2
import se.drareto.client.android.base.screen.BaseDialogFragment
import se.drareto.client.android.presenter.emailverification.ChangeEmailPresenter

class ChangeEmailFragment : BaseDialogFragment(), ChangeEmailScreen {

    /**
     * Set by EmailVerificationFragment to its presenter; while it is still null, onDone is simply
     * skipped.
     */
    private var navigator: ScreenCallback? = null

    /**
     * Stays null when no context was available in initPresenter, and every presenter call then
     * does nothing.
     */
    private var presenter: ChangeEmailPresenter? = null
    /**
     * Non-null only while the view exists; cleared in onDestroyView so the fragment does not hold
     * the old view tree.
     */
    private var binding: ScrollImageInputBinding? = null

    fun setNavigator(navigator: ScreenCallback?) {
        this.navigator = navigator
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        binding = ScrollImageInputBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaching before the binding is dropped stops the presenter from calling back into a
        // screen whose views are gone.
        presenter?.detachView()
        binding = null
    }

    /**
     * Clears any error on the input; the elvis Unit keeps this expression-bodied override
     * returning Unit when the binding is null.
     */
    override fun showProgress() =
        binding?.inputLayout?.run {
            isErrorEnabled = false
            error = null
        } ?: Unit

    /**
     * Despite the parameter name, the text is shown as the input field's error, with error display
     * switched on.
     */
    override fun showNewEmail(error: String) =
        binding?.inputLayout?.run {
            isErrorEnabled = true
            this.error = error
        } ?: Unit

    override fun showMessage(email: String) {
        binding?.firstText?.text = email
    }

    /**
     * Builds the text as start message, blank line, the address, blank line, end message, and
     * passes it with a dismiss listener to the inherited five-argument showMessage.
     */
    override fun showEmailError(email: String) {
        showMessage(
            null,
            getString(ResourceIds2.changeEmailMessageStart) + "\n\n" +
                    email + "\n\n" + getString(ResourceIds2.changeEmailMessageEnd),
            null,
            object : DismissListener {
                // Dismissing the message also closes this dialog and tells the navigator the
                // change flow is done.
                override fun onDismiss() {
                    dismiss()
                    navigator?.onDone()
                }
            },
            false,
        )
    }

    private fun onSaveClicked(view: View) {
        // Sends the field's current text unchanged; a missing binding or text is sent as an empty
        // string.
        presenter?.changeEmail(binding?.inputEditText?.text?.toString() ?: "")
    }

    /**
     * Wired to the first image, so tapping it closes the dialog without contacting the presenter.
     */
    private fun onCancelClicked(view: View) = dismiss()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The presenter must exist before attachView; the method-reference listeners look it up
        // only when tapped.
        initPresenter()
        bindListeners()
        presenter?.attachView()
    }

    private fun initPresenter() {
        // With no attached context the presenter is not created and the screen stays inert.
        context?.let { ctx ->
            presenter = createChangeEmailPresenter(
                applicationContext = ctx.applicationContext,
                screen = this,
                versionCode = PackageInfoReader.getVersionCode(ctx).toString()
            )
        }
    }

    companion object {
        /**
         * Used by EmailVerificationFragment to find an instance that is already shown.
         */
        val TAG: String = ChangeEmailFragment::class.java.name
        fun newInstance() = ChangeEmailFragment()
    }

    private fun bindListeners() {
        binding?.apply {
            actionButton.setOnClickListener(::onSaveClicked)
            firstImage.setOnClickListener(::onCancelClicked)
            inputEditText.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable?) {
                    // Each edit asks the presenter to hide the change-email dialog, so typing
                    // three characters makes three calls.
                    presenter?.hideChangeEmailDialog()
                }
            })
        }
    }
}

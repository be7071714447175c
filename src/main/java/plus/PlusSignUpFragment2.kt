/*
 * Shows a dialog screen for the plus offer and passes its events between a presenter and an
 * optional listener. onCreateView inflates the layout. onViewCreated then builds the presenter,
 * wires both buttons to it and calls onShow. The presenter answers through the view methods, which
 * write the footer text, dismiss the dialog or open the opt-out dialog, and that dialog reports
 * back through onPlusOptOut.
 */
package plus

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.text.HtmlCompat
import app.plus.createPlusSignUpOrOptOutPresenter
import app.plus.PlusSignUpOrOptOutView
import app.ui.binding.ActionScreenBinding
import app.platform.PackageInfoReader
import se.drareto.client.android.base.screen.BaseDialogFragment
import app.resources.ResourceIds
import app.resources.ResourceIds2
import se.drareto.client.android.presenter.plus.PlusSignUpOrOptOutPresenter

class PlusSignUpFragment2 : BaseDialogFragment(), PlusSignUpOrOptOutView, PlusOptOutListener {
    /**
     * Set in onCreateView and cleared in onDestroyView; every view access goes through
     * currentBinding.
     */
    private var binding: ActionScreenBinding? = null

    private var listener: PlusSignUpListener2? = null

    /**
     * Stays null if the fragment had no context when the view was created, and every call on it is
     * then skipped.
     */
    private var presenter: PlusSignUpOrOptOutPresenter? = null

    /**
     * Throws if read before onCreateView or after onDestroyView, so view callbacks must only run
     * while the view exists.
     */
    private val currentBinding: ActionScreenBinding
        get() = binding!!

    private fun setUpViews() {
        currentBinding.imageView.setImageResource(ResourceIds.headerImage)
        currentBinding.imageView.setVisibility(0)
        currentBinding.primaryButton.setText(ResourceIds2.primaryButtonLabel)
        currentBinding.secondaryButton.setText(ResourceIds2.secondaryButtonLabel)
        currentBinding.primaryButton.setOnClickListener(this::onPrimaryButtonClicked)
        currentBinding.secondaryButton.setOnClickListener(this::onSecondaryButtonClicked)
    }

    private fun onPrimaryButtonClicked(view: View) {
        presenter?.onOptOutClick()
    }

    private fun onSecondaryButtonClicked(view: View) {
        presenter?.onSignUpClick()
    }

    private fun createPresenter() {
        val context = getContext() ?: return
        this.presenter =
            createPlusSignUpOrOptOutPresenter(
                context.applicationContext,
                this,
                PackageInfoReader.getVersionCode(context).toString()
            )
    }

    override fun showError(message: String) {
        // Shares the footer with showMessage, so whichever runs last decides the text.
        this.currentBinding.footerText.setText(message)
    }

    override fun close() {
        dismiss()
    }

    override fun onPlusOptOut() {
        dismiss()
        // Dismisses first, then tells the listener; nothing is reported when no listener was set.
        listener?.onSignUpConfirmed()
    }

    fun setSignUpListener(listener: PlusSignUpListener2?) {
        this.listener = listener
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = ActionScreenBinding.inflate(inflater, container, false)
        return currentBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after inflation so presenter callbacks can use currentBinding; onShow comes last,
        // once the buttons are wired.
        createPresenter()
        setUpViews()
        presenter?.onShow()
    }

    override fun showOptOutSuccess() {
        val parentFragmentManager = getParentFragmentManager()
        val companion = PlusOptOutFragment.Companion
        // Reuse the dialog if one is already attached under the same tag.
        val confirmDialogFragment =
            parentFragmentManager.findFragmentByTag(companion.tag) as? PlusOptOutFragment
                ?: companion.newInstance()
        // With this fragment as its listener, the dialog's result comes back through onPlusOptOut.
        confirmDialogFragment.listener = this
        showFragment(confirmDialogFragment, companion.tag)
    }

    override fun showLoading() {
        // Forwards to the listener's cancel callback and changes no view itself.
        listener?.onSignUpCancelled()
    }

    override fun showMessage(plusFee: String) {
        // The fee is put into the resource string with format, and the result is parsed as HTML in
        // legacy mode (flag 0) before display.
        this.currentBinding.footerText.setText(HtmlCompat.fromHtml(getString(ResourceIds2.plusFeeMessage).format(plusFee), 0))
    }

    companion object {
        private val TAG = PlusSignUpFragment2::class.java.name

        val tag: String
            get() = TAG

        fun newInstance(): PlusSignUpFragment2 {
            return PlusSignUpFragment2()
        }
    }
}

/*
 * Non-cancellable dialog that offers Plus sign-up for a given feature, with an image, a title, a
 * fee footer and two buttons. newInstance records which PlusFeature it is for; onViewCreated
 * builds the presenter with that feature, fills the views and calls onShow. The presenter then
 * answers through the view methods, which set the fee text, dismiss the dialog and tell the host's
 * PlusSignUpListener about sign-up or closing.
 */
package plus

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.text.HtmlCompat
import app.platform.PackageInfoReader
import app.plus.PlusFeature
import app.plus.createPlusSignUpPresenter
import app.plus.PlusSignUpView
import app.ui.binding.ActionScreenBinding
import se.drareto.client.android.base.screen.BaseDialogFragment
import se.drareto.client.android.R
import se.drareto.client.android.presenter.plus.PlusSignUpPresenter

class PlusSignUpFromFeatureFragment : BaseDialogFragment(), PlusSignUpView {
    private var binding: ActionScreenBinding? = null
    private var presenter: PlusSignUpPresenter? = null
    /**
     * Host callback: it hears onSignedUp after the success dismiss and onClosed when the presenter
     * calls showLoading.
     */
    var listener: PlusSignUpListener? = null
    /**
     * Set by newInstance and passed to the presenter; Menu is used when it is absent.
     */
    private var feature: PlusFeature? = null

    private fun getBinding(): ActionScreenBinding {
        return binding!!
    }

    /**
     * Without an attached context no presenter is made, and both buttons then do nothing.
     */
    private fun initPresenter() {
        context?.let { context ->
            presenter = createPlusSignUpPresenter(
                context.applicationContext,
                this,
                feature ?: PlusFeature.Menu,
                PackageInfoReader.getVersionCode(context).toString()
            )
        }
    }

    private fun setupViews() {
        with(getBinding()) {
            imageView.setImageResource(R.drawable.plus_sign_up_feature_image)
            imageView.visibility = View.VISIBLE
            titleText.setText(R.string.plus_sign_up_feature_title)
            titleText.visibility = View.VISIBLE
            primaryButton.setText(R.string.plus_sign_up_feature_primary_button)
            secondaryButton.setText(R.string.plus_sign_up_feature_secondary_button)
            // The primary button cancels and the secondary one signs up.
            primaryButton.setOnClickListener { onCancelClick(it) }
            secondaryButton.setOnClickListener { onSignUpClick(it) }
        }
    }

    private fun onCancelClick(view: View) {
        presenter?.onCancelClick()
    }

    private fun onSignUpClick(view: View) {
        presenter?.onSignUpClick()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ActionScreenBinding.inflate(inflater, container, false)
        return getBinding().root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Back presses and outside taps cannot dismiss it; within this class, only close and
        // showSignUpSuccess dismiss it.
        isCancelable = false
        initPresenter()
        setupViews()
        presenter?.onShow()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * Tells the host the flow has closed but leaves the dialog showing.
     */
    override fun showLoading() {
        listener?.onClosed()
    }

    override fun showError(plusFee: String) {
        // Formats plusFee into the fee resource and renders it in the footer as legacy-mode HTML.
        getBinding().footerText.text =
            HtmlCompat.fromHtml(String.format(getString(R.string.plus_sign_up_feature_fee_text), plusFee), 0)
    }

    override fun showSignUpSuccess() {
        // Dismissed before the listener hears onSignedUp, so the host reacts while the dialog is
        // already going away.
        dismiss()
        listener?.onSignedUp()
    }

    override fun close() {
        dismiss()
    }

    companion object {
        private val TAG = PlusSignUpFromFeatureFragment::class.java.name
        val tag: String
            get() = PlusSignUpFromFeatureFragment.TAG

        /**
         * Sets feature on the new instance before it is shown, so initPresenter reads it in
         * onViewCreated.
         */
        fun newInstance(plusSignUpFromFeature: PlusFeature): PlusSignUpFromFeatureFragment {
            val fragment = PlusSignUpFromFeatureFragment()
            fragment.feature = plusSignUpFromFeature
            return fragment
        }
    }
}

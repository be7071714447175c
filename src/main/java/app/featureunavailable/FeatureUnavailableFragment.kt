/*
 * Shows a dialog with a message and two buttons. The message falls back to a string resource when
 * no "message" argument is present. onViewCreated sets things up in order: it creates the
 * presenter from the application context, binds the message and the click listeners, then starts
 * the presenter. The right button asks the presenter to retry and the left one to dismiss. The
 * presenter answers through reloadFeature(), which shows the onboarding screen, reusing one
 * already registered under its tag, or through close().
 */
package app.featureunavailable

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import errors.FeatureUnavailableView
import errors.createFeatureUnavailablePresenter
import se.drareto.client.android.R
import app.ui.binding.ScrollTextButtonsBinding
import se.drareto.client.android.base.feature.onboarding.OnboardingFragment
import se.drareto.client.android.base.screen.BaseDialogFragment
import se.drareto.client.android.presenter.FeatureUnavailablePresenter

class FeatureUnavailableFragment : BaseDialogFragment(), FeatureUnavailableView {

    private var _binding: ScrollTextButtonsBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws.
     */
    private val binding get() = _binding!!

    private var presenter: FeatureUnavailablePresenter? = null

    private fun initPresenter() {
        // When the fragment is not attached, context is null and no presenter is created, so every
        // presenter call below does nothing.
        context?.let {
            presenter = createFeatureUnavailablePresenter(it.applicationContext, this)
        }
    }

    private fun showMessage() {
        // A null or missing argument falls back to the generic text; newInstance stores a null
        // message as is.
        val message = getMessage() ?: getString(R.string.feature_unavailable)
        binding.titleText.text = message
    }

    private fun getMessage(): String? {
        return arguments?.getString("message")
    }

    private fun setClickListeners() {
        binding.rightButton.setOnClickListener { onPrimaryClick(it) }
        binding.leftButton.setOnClickListener { onSecondaryClick(it) }
    }

    private fun onPrimaryClick(view: View) {
        presenter?.retry()
    }

    private fun onSecondaryClick(view: View) {
        presenter?.dismiss()
    }

    override fun reloadFeature() {
        val onboardingFragmentTag = OnboardingFragment.tag
        showFragment(
            parentFragmentManager.findFragmentByTag(onboardingFragmentTag) as? OnboardingFragment
                ?: OnboardingFragment.newInstance(), onboardingFragmentTag)
    }

    override fun close() {
        dismiss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = ScrollTextButtonsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter?.onDestroy()
        // Clearing the binding drops the reference to the destroyed view, since the fragment
        // instance can outlive its view.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initPresenter()
        showMessage()
        setClickListeners()

        presenter?.start()
    }

    companion object {
        private val TAG = FeatureUnavailableFragment::class.java.name

        /**
         * [FeatureUnavailableFragment] fragment tag, should be called in order to
         * detect an instance of this fragment.
         */
        val tag: String
            get() = TAG

        /**
         * Creates new instance of [FeatureUnavailableFragment]
         *
         * @param message the message text to be displayed.
         * @return Instance of [FeatureUnavailableFragment]
         */
        fun newInstance(message: String?): FeatureUnavailableFragment {
            // The message is stored in the arguments bundle under the same key getMessage() reads,
            // so it survives when the fragment is recreated.
            return FeatureUnavailableFragment().apply {
                arguments = bundleOf(
                    "message" to message
                )
            }
        }
    }
}

/*
 * Shows one onboarding slide as a dialog and reports how it closed. The slide is handed in by
 * newInstance and kept across recreation through onSaveInstanceState and restoreSlide. Once the
 * view exists, the slide is bound to the view and its key is used to build a presenter. Button
 * clicks only set a flag and dismiss; onDismiss then reads the flags and calls the matching
 * listener method, so the listener must be set before the dialog closes.
 */
package app.onboarding

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ui.binding.ConfirmationBinding
import onboarding.register.OnboardingPresenterFactory
import onboarding.register.OnboardingSlideView
import se.drareto.client.android.base.screen.BaseDialogFragment
import se.drareto.client.android.presenter.onboarding.OnboardingSlidePresenter

/**
 * Fragment displaying a single onboarding slide.
 */
internal class OnboardingSlideFragment : BaseDialogFragment(), OnboardingSlideView {

    companion object {

        private val TAG = OnboardingSlideFragment::class.java.name
        val tag: String
            get() = TAG

        fun newInstance(slide: OnboardingSlide): OnboardingSlideFragment {
            return OnboardingSlideFragment().apply {
                // The slide is set as a field, not as arguments, so after recreation it comes back
                // only from the saved state read in onCreate.
                this.slide = slide
            }
        }
    }

    private var binding: ConfirmationBinding? = null
    private var presenter: OnboardingSlidePresenter? = null
    private var slide: OnboardingSlide? = null
    private var positiveClicked = false
    private var negativeClicked = false

    private var listener: OnboardingListener? = null

    /**
     * Valid only between onCreateView and onDestroyView; outside that window binding is null and
     * this throws.
     */
    private val onboardingBinding: ConfirmationBinding
        get() = binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        restoreSlide(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ConfirmationBinding.inflate(inflater, container, false)
        return onboardingBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        attachPresenter()
        bindSlide()
        // Safe call: presenter stays null when there is no context or no slide key, and then start
        // is skipped.
        presenter?.onStart()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        slide?.let {
            outState.putString("saved_key_key", it.key)
            outState.putInt("saved_image_key", it.image)
            outState.putInt("saved_header_key", it.header)
            outState.putInt("saved_description_key", it.description)
            outState.putInt("saved_positive_button_text_key", it.positiveButtonText)
            // The negative text key is written only when present; restoreSlide reads a missing key
            // as 0 and turns it back into null.
            if (it.negativeButtonText != null) {
                outState.putInt("saved_negative_button_text_key", it.negativeButtonText)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaches the presenter and drops the binding, so a later onCreateView builds a fresh
        // one.
        presenter?.onDetach()
        binding = null
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Positive wins if both flags are set; with neither set, onDismiss is reported.
        when {
            positiveClicked -> listener?.onPositive()
            negativeClicked -> listener?.onNegative()
            else -> listener?.onDismiss()
        }
    }

    fun setListener(listener: OnboardingListener) {
        this.listener = listener
    }

    private fun attachPresenter() {
        val context = context?.applicationContext ?: return
        slide?.key?.let { key ->
            presenter = OnboardingPresenterFactory.createSlidePresenter(context, this, key)
        }
    }

    private fun restoreSlide(savedInstanceState: Bundle?) {
        savedInstanceState ?: return
        val key = savedInstanceState.getString("saved_key_key")
        val image = savedInstanceState.getInt("saved_image_key")
        val header = savedInstanceState.getInt("saved_header_key")
        val description = savedInstanceState.getInt("saved_description_key")
        val positiveButtonText = savedInstanceState.getInt("saved_positive_button_text_key")
        val negativeButtonText = savedInstanceState.getInt("saved_negative_button_text_key")
        // A slide is rebuilt only when the key and every required resource id are present, since
        // getInt returns 0 for absent keys; for example, a slide saved without a negative button
        // reads 0 there and gets null.
        if (key != null && image != 0 && header != 0 && description != 0 && positiveButtonText != 0) {
            slide = OnboardingSlide(
                key = key,
                image = image,
                header = header,
                description = description,
                positiveButtonText = positiveButtonText,
                negativeButtonText = negativeButtonText.takeIf { it != 0 }
            )
        }
    }

    private fun bindSlide() {
        slide?.let {
            onboardingBinding.iconImage.setImageResource(it.image)
            onboardingBinding.subtitleText.setText(it.header)
            onboardingBinding.titleText.setText(it.description)
            onboardingBinding.secondaryButton.setText(it.positiveButtonText)
            // Inside this lambda, it is the clicked view, not the slide.
            onboardingBinding.secondaryButton.setOnClickListener { onPositiveClicked(it) }
            // With no negative text the button is hidden, but its click listener is still set
            // below.
            if (it.negativeButtonText != null) {
                onboardingBinding.onboardingSlideNegativeButton.setText(it.negativeButtonText)
                onboardingBinding.onboardingSlideNegativeButton.visibility = View.VISIBLE
            } else {
                onboardingBinding.onboardingSlideNegativeButton.visibility = View.GONE
            }
            onboardingBinding.onboardingSlideNegativeButton.setOnClickListener { onNegativeClicked(it) }
        }
    }

    private fun onPositiveClicked(view: View) {
        // The flag is set before dismissing, so onDismiss sees which button closed the dialog.
        positiveClicked = true
        dismiss()
    }

    private fun onNegativeClicked(view: View) {
        negativeClicked = true
        dismiss()
    }


}

package app.screens

import android.os.Bundle
import android.text.Editable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ui.binding.TextInputBinding
import app.widget.SimpleTextWatcher
import se.drareto.client.android.base.screen.BaseDialogFragment

/**
 * Modal dialog for getting some text input from the user. Meant to be created using
 * the factory pattern.
 */
class InputDialogFragment : BaseDialogFragment() {

    companion object {
        val TAG: String = InputDialogFragment::class.java.name

        /**
         * Creates a new instance of [InputDialogFragment] with the supplied data.
         *
         * @param titleText the text to show as title.
         * @param inputHintText the input field hint text to show.
         * @param inputText the initial input text to show.
         * @param inputErrorText the text to show as an error message.
         * @param negativeButtonText the text to show for the cancel button.
         * @param positiveButtonText the text to show for the submit button.
         * @return a prepared instance of [InputDialogFragment].
         */
        fun newInstance(
            titleText: String,
            inputHintText: String,
            inputText: String?,
            inputErrorText: String,
            negativeButtonText: String,
            positiveButtonText: String
        ): InputDialogFragment {
            // A null initial text becomes empty, which keeps the lateinit field set and the saved
            // state non-null.
            return InputDialogFragment().apply {
                this.titleText = titleText
                this.inputHintText = inputHintText
                this.inputText = inputText ?: ""
                this.inputErrorText = inputErrorText
                this.negativeButtonText = negativeButtonText
                this.positiveButtonText = positiveButtonText
            }
        }
    }

    private var binding: TextInputBinding? = null
    private var listener: InputListener? = null
    private lateinit var titleText: String
    private lateinit var inputHintText: String
    private lateinit var inputText: String
    private lateinit var inputErrorText: String
    private lateinit var negativeButtonText: String
    private lateinit var positiveButtonText: String

    /**
     * Valid only between onCreateView and onDestroyView; accessing it outside that span throws.
     */
    private val b
        get() = binding!!

    /**
     * Sets a listener to receive input complete notifications.
     *
     * @param listener the new listener to set or null to clear it.
     */
    fun setInputListener(listener: InputListener?) {
        this.listener = listener
    }

    // ============================================================================================
    // Lifecycle methods
    // ============================================================================================

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Restores everything newInstance set; without this, the lateinit fields would throw on
        // access after recreation.
        savedInstanceState?.let {
            titleText = it.getString("saved_title", "")
            inputHintText = it.getString("saved_input_hint", "")
            // Holds the initial text from newInstance, not the live field content; the text the
            // user typed is not saved here.
            inputText = it.getString("saved_input", "")
            inputErrorText = it.getString("saved_input_error", "")
            negativeButtonText = it.getString("saved_negative_button_text", "")
            positiveButtonText = it.getString("saved_positive_button_text", "")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = TextInputBinding.inflate(inflater, container, false)

        return b.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        binding = null
    }

    /**
     * Keys must match those read in onCreate.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        outState.putString("saved_title", titleText)
        outState.putString("saved_input_hint", inputHintText)
        outState.putString("saved_input", inputText)
        outState.putString("saved_input_error", inputErrorText)
        outState.putString("saved_negative_button_text", negativeButtonText)
        outState.putString("saved_positive_button_text", positiveButtonText)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        b.messageText.text = titleText

        with(b.inputLayout) {
            hint = inputHintText
        }

        b.inputField.setText(inputText)

        b.firstButton.text = negativeButtonText
        b.secondButton.text = positiveButtonText

        // Any edit clears a shown error, so the message persists only until the user types again.
        b.inputField.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                clearInputError()
            }
        })

        b.firstButton.setOnClickListener(::onNegativeClicked)
                b.secondButton.setOnClickListener(::onPositiveClicked)
    }

    // ============================================================================================
    // Private methods
    // ============================================================================================

    /**
     * Called when the user is done editing the input field.
     */
    private fun submitInput() {
        val inputValue = b.inputField.text.toString()
        // Empty input keeps the dialog open and shows the error text; onInputSubmitted is
        // therefore never called with an empty string.
        if (inputValue.isNotEmpty()) {
            listener?.onInputSubmitted(inputValue)
            // The listener is notified before dismissal, so it runs while the dialog is still
            // shown.
            dismiss()
        } else {
            b.inputLayout.error = inputErrorText
        }
    }

    /**
     * Clears any pending input error message.
     */
    private fun clearInputError() {
        b.inputLayout.error = null
    }

    // ============================================================================================
    // Event methods
    // ============================================================================================

    /**
     * Called when the user has clicked the cancel button.
     *
     * @param view the clicked view (not used).
     */
    private fun onNegativeClicked(view: View) {
        // Cancel notifies the listener first and then dismisses; a null listener just dismisses.
        listener?.onCanceled()
        dismiss()
    }

    /**
     * Called when the user has clicked the accept button.
     *
     * @param view the clicked view (not used).
     */
    private fun onPositiveClicked(view: View) {
        submitInput()
    }
}

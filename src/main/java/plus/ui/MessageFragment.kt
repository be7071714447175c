/*
 * A dialog with a message, an optional icon and one button that only notifies a listener.
 * createFragment fills the text, button label and icon on a new instance. Those values are written
 * to the saved state and read back in onCreate after recreation. The view binding exists only
 * between onCreateView and onDestroyView. The listener is not saved, so after recreation it must
 * be set again.
 */
package plus.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import app.ui.binding.SimpleScreenBinding
import se.drareto.client.android.base.screen.BaseDialogFragment

class MessageFragment : BaseDialogFragment() {

    /**
     * Set either by createFragment or, after recreation, from the saved state; reading them before
     * either has happened throws.
     */
    private lateinit var text: String
    private lateinit var buttonText: String
    private var iconResId: Int? = null

    private var binding: SimpleScreenBinding? = null
    /**
     * Throws if used outside the span from onCreateView to onDestroyView.
     */
    private val requireBinding get() = binding!!

    private var listener: MessageListener? = null
    fun setListener(listener: MessageListener?) {
        this.listener = listener
    }

    /**
     * The button does not dismiss the dialog itself; with no listener set, a tap does nothing.
     */
    private fun onButtonClicked(view: View) {
        listener?.onDismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // On first creation nothing is saved, and the fields already come from createFragment.
        if (savedInstanceState == null) return

        // A missing saved string falls back to the empty string.
        text = savedInstanceState.getString(TEXT_KEY) ?: ""
        buttonText = savedInstanceState.getString(BUTTON_TEXT_KEY) ?: ""
        // -1 marks a fragment without an icon
        iconResId = savedInstanceState.getInt(ICON_KEY, -1).takeIf { it != -1 }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = SimpleScreenBinding.inflate(inflater, container, false)

        return requireBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the destroyed view is not held while the fragment lives on.
        binding = null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(TEXT_KEY, text)
        outState.putString(BUTTON_TEXT_KEY, buttonText)
        // A null icon is stored as -1, which onCreate reads back as null.
        outState.putInt(ICON_KEY, iconResId ?: -1)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The icon is shown only when an id is present; otherwise the image keeps the layout's own
        // visibility.
        iconResId?.let {
            requireBinding.imageView.setImageResource(it)
            requireBinding.imageView.isVisible = true
        }

        requireBinding.messageText.text = text
        requireBinding.actionButton.text = buttonText
        requireBinding.actionButton.setOnClickListener { onButtonClicked(it) }
    }

    companion object Factory {

        private const val TEXT_KEY = "saved_text_key"
        private const val BUTTON_TEXT_KEY = "saved_button_text_key"
        private const val ICON_KEY = "saved_icon_key"

        private val TAG: String = MessageFragment::class.java.name

        val tag: String
            get() = TAG

        fun createFragment(text: String, buttonText: String, iconResId: Int?): MessageFragment {
            val fragment = MessageFragment()
            fragment.text = text
            fragment.buttonText = buttonText
            fragment.iconResId = iconResId

            return fragment
        }
    }
}

/*
 * Shows messages in a vertical stack that, through showMessage alone, never grows past one message
 * view. The first call inflates a message view with its title, text and icon. Each later call
 * while exactly one child exists appends the new text to that view instead.
 */
package se.drareto.client.android.base.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.resources.LayoutIds
import app.resources.ViewIds
import app.util2.isNotNullOrEmpty

class DisplayMessagesLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        orientation = VERTICAL
    }

    private fun updateFirstMessage(message: String) {
        // With no child there is nothing to update, so the method returns.
        val messageView = getChildAt(0) ?: return

        val messageTextView = messageView.findViewById<TextView>(ViewIds.messageText)
        val currentMessageText = messageTextView.text.toString()

        // For example, "A" followed by "B" becomes "A", a blank line, then "B".
        val joinedMessage = joinMessage(currentMessageText, message)

        setMessageText(joinedMessage, messageView)
    }

    private fun joinMessage(messageOne: String, messageTwo: String) =
        "$messageOne\n\n$messageTwo"

    private fun addMessageView(message: String, title: String?, icon: Int?) {
        // Inflating with attachToRoot false builds layout params for this parent without attaching
        // the view, and addView attaches it after it is filled in.
        val messageView = LayoutInflater.from(context).inflate(LayoutIds.displayMessage, this, false)

        setMessageTitle(title, messageView)
        setMessageText(message, messageView)
        setMessageIcon(icon, messageView)

        addView(messageView)
    }

    private fun setMessageIcon(icon: Int?, messageView: View) {
        // A null icon keeps whatever image the inflated layout defines.
        if (icon != null) {
            messageView.findViewById<ImageView>(ViewIds.messageIcon).setImageResource(icon)
        }
    }

    private fun setMessageText(message: String?, messageView: View) {
        val messageText = messageView.findViewById<TextView>(ViewIds.messageText)
        messageText.text = message
    }

    private fun setMessageTitle(title: String?, messageView: View) {
        // The title view is made visible only for a non-empty title. Otherwise it keeps the
        // visibility set in the layout.
        if (title.isNotNullOrEmpty()) {
            val messageTitleText = messageView.findViewById<TextView>(ViewIds.messageTitle)
            messageTitleText.text = title
            messageTitleText.visibility = VISIBLE
        }
    }

    fun showMessage(message: String, title: String? = null, icon: Int? = null) {
        if (childCount == 1) {
            // The title and icon are ignored when merging, so the first message's title and icon
            // stay.
            updateFirstMessage(message)
        } else {
            addMessageView(message, title, icon)
        }
    }
}

/*
 * Shows a text view with the given text, or removes it from the layout when the text is empty.
 */
package app.view

import android.view.View
import android.widget.TextView

fun TextView.setTextOrHide(text: CharSequence) {
    if (text.isNotEmpty()) {
        this.text = text
        visibility = View.VISIBLE
    } else {
        // The previous text stays set while the view is hidden.
        visibility = View.GONE
    }
}

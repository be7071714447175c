package app.view

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

fun Activity.showKeyboard(view: View) {
    val manager = getSystemService(Context.INPUT_METHOD_SERVICE)
            as? InputMethodManager

    // Focus the view and show the keyboard after a short delay
    view.postDelayed({
        view.requestFocus()
        // Does nothing when the input method service is unavailable.
        manager?.showSoftInput(view, InputMethodManager.SHOW_FORCED)
    }, 100)
}

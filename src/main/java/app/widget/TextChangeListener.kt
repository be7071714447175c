/*
 * Functional interface that receives the changed text as a String.
 */
package app.widget

fun interface TextChangeListener {
    fun onTextChanged(text: String)
}

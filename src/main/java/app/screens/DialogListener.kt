/*
 * Callbacks a DialogConfig can carry: a confirm action and a back-press handler that returns a
 * Boolean.
 */
package app.screens

interface DialogListener {
    fun onConfirm()
    fun onBackPressed(): Boolean
}

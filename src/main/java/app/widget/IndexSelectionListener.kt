/*
 * Functional interface that receives the selected index as its only argument.
 */
package app.widget

fun interface IndexSelectionListener {
    fun onIndexSelected(index: Int)
}

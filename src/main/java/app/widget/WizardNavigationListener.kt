/*
 * Groups five no-argument callbacks: previous, next, skip, finish and cancel.
 */
package app.widget

interface WizardNavigationListener {
    fun onPrevious()
    fun onNext()
    fun onSkip()
    fun onFinish()
    fun onCancel()
}

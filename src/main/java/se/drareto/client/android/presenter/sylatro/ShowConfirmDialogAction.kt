/*
 * Starts the timeout calculation with the flag set to true, but only when the ticket has a zone.
 */
package se.drareto.client.android.presenter.sylatro

internal class ShowConfirmDialogAction(private val presenter: SylaTroExtendPresenter) {
    operator fun invoke() {
        with(presenter) {
            ticket?.zone?.also {
                callCalculateTimeout(true)
            }
        }
    }
}

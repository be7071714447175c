/*
 * Dismisses the sheet when it is dragged to the top, and otherwise only hides the tutorial.
 */
package se.drareto.client.android.presenter.cyrato

fun updateStopParkingIndicator(
    isDraggedToTheTop: Boolean,
    presenter: ParkedInPresenter,
) {
    if (isDraggedToTheTop) {
        presenter.view?.dismissSheet()
    } else {
        presenter.view?.hideTutorial()
    }
}

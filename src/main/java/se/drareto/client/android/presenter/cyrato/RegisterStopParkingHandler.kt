/*
 * Marks stop assistance as registered in every case; the permission check runs only when both
 * flags are true.
 */
package se.drareto.client.android.presenter.cyrato

internal suspend fun registerStopParkingHandler(permissionGranted: Boolean, checkPermissions: Boolean, presenter: ParkedInPresenter) {
    if (permissionGranted && checkPermissions) {
        presenter.onPermissionCheck()
    }
    presenter.setStopAssistanceRegistered(true)
}

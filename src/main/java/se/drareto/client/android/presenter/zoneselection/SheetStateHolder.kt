/*
 * Exposes a readable and writable sheet state, one of four enum values including Unknown.
 */
package se.drareto.client.android.presenter.zoneselection

interface SheetStateHolder {
    var state: SheetState

    enum class SheetState {
        Collapsed,
        Expanded,
        Anchored,
        Unknown,
    }
}

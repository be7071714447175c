package app.parkingzone.shortterm

import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState
import com.sothree.slidinguppanel.SlidingUpPanelLayout
import se.drareto.client.android.presenter.zoneselection.SheetStateHolder

/**
 * This internal class adapts between sliding panel states from zoneselection/presenter and the third
 * party slidinguppanel module.
 *
 * @constructor Initialize the state adapter by specifying the panel. Note that this only adapts the state,
 * you are still responsible for providing all other settings for the panel such as min and max height.
 * @property panelLayout The panel layout that should be connected to the state adapter
 */
internal class SlidingPanelStateAdapter(private val panelLayout: SlidingUpPanelLayout) : SheetStateHolder {

    /**
     * Panel states that have no matching sheet state are reported as Unknown rather than null.
     */
    override var state: SheetStateHolder.SheetState
        get() {
            return toZoneState(panelLayout.panelState) ?: SheetStateHolder.SheetState.Unknown
        }
        set(value) {
            // Sheet states without a matching panel state, such as Unknown, are passed as a null
            // panel state.
            panelLayout.panelState = toPanelState(value)
        }

    private fun toPanelState(value: SheetStateHolder.SheetState): PanelState? {
        return when (value) {
            SheetStateHolder.SheetState.Collapsed -> PanelState.COLLAPSED
            SheetStateHolder.SheetState.Expanded -> PanelState.EXPANDED
            SheetStateHolder.SheetState.Anchored -> PanelState.ANCHORED
            else -> null
        }
    }

    private fun toZoneState(state: PanelState): SheetStateHolder.SheetState? {
        return when (state) {
            PanelState.COLLAPSED -> SheetStateHolder.SheetState.Collapsed
            PanelState.EXPANDED -> SheetStateHolder.SheetState.Expanded
            PanelState.ANCHORED -> SheetStateHolder.SheetState.Anchored
            else -> null
        }
    }
}

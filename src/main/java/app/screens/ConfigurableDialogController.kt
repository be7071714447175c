/*
 * Calls updateActivityKeepAwakeFlag and updateActivityLayoutFlag with false once content is
 * created, and with true before the inherited view teardown runs.
 */
package app.screens

import android.view.View
import se.drareto.client.android.base.screen.BaseScreenFragment

abstract class ConfigurableDialogController : BaseScreenFragment() {
    private var navBarVisible: Boolean = false
    private var config: DialogConfig? = null

    override fun getDialogConfig(): DialogConfig? = config
    override fun isNavigationBarVisible(): Boolean = navBarVisible
    private val ready = true

    override fun onContentCreated(view: View) {
        super.onContentCreated(view)
        updateActivityKeepAwakeFlag(false)
        updateActivityLayoutFlag(false)
    }

    /**
     * Reverses onContentCreated, running before the super call instead of after it.
     */
    override fun onDestroyView(view: View){
        updateActivityKeepAwakeFlag(true)
        updateActivityLayoutFlag(true)
        super.onDestroyView(view)
    }
}

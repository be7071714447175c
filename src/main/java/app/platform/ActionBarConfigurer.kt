/*
 * Puts an action bar into one of two states. With a back icon, the up indicator shows and the
 * title is hidden. Without one, the up indicator is cleared and the title shows only when one is
 * given. The home display flag follows visible in both cases.
 */
package app.platform

fun configure(actionBar: androidx.appcompat.app.ActionBar, backIcon: Int?, title: String?, visible: Boolean) {
    if (backIcon != null) {
        actionBar.setHomeAsUpIndicator(backIcon)
        // The title is hidden whenever a back icon is given, even if title is non-null.
        actionBar.setDisplayShowTitleEnabled(false)
        actionBar.setDisplayHomeAsUpEnabled(true)
        actionBar.setHomeButtonEnabled(true)
    } else {
        actionBar.setHomeAsUpIndicator(null)
        actionBar.setDisplayHomeAsUpEnabled(false)
        actionBar.setHomeButtonEnabled(false)
        if (title != null) {
            actionBar.setDisplayShowTitleEnabled(true)
            actionBar.setTitle(title)
        } else {
            actionBar.setDisplayShowTitleEnabled(false)
        }
    }
    actionBar.setDisplayShowHomeEnabled(visible)
}

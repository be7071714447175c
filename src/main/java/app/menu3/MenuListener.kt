/*
 * Receives the menu's clicks, from the express card's two buttons and from each menu entry.
 */
package app.menu3

import app.menu.MenuItem

interface MenuListener {
    fun onExpressNotEnabled()
    fun onLearnMore()
    fun onExpressEnabled()
    fun onMenuItemClicked(item: MenuItem)
}

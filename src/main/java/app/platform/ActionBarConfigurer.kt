package app.platform

/**
 * The back-icon branch and the title branch are exclusive; when backIcon is non-null, title is
 * ignored entirely.
 */
fun configure(actionBar: androidx.appcompat.app.a, backIcon: Int?, title: String?, visible: Boolean) {
    if (backIcon != null) {
        actionBar.w(backIcon)
        actionBar.u(false)
        actionBar.v(true)
        actionBar.t(true)
    } else {
        actionBar.x(null)
        actionBar.v(false)
        actionBar.t(false)
        if (title != null) {
            actionBar.u(true)
            actionBar.z(title)
        } else {
            actionBar.u(false)
        }
    }
    // Runs on every path, so visibility is applied whatever the icon and title are.
    actionBar.s(visible)
}

/*
 * Pairs one menu section header with the list of items shown under it.
 */
package app.menu

data class MenuGroup(
    val header: MenuHeader,
    val items: List<MenuItem>,
)

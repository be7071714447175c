/*
 * Names the section headers that MenuGroup uses to group menu items.
 */
package app.menu

enum class MenuHeader {
    Account,
    Settings,
    Help,
    About,
}

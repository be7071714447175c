/*
 * Receives the Plus fee text from the country configuration to display.
 */
package app.plus

interface PlusIntroView {
    fun showIntro(plusText: String)
}

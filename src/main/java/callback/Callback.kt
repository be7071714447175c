/*
 * One-method functional interface, letting a lambda act as a no-argument callback.
 */
package callback

fun interface Callback {
    fun run()
}

/*
 * Declares one operation, count(), which implementers answer with an Int.
 */
package app.count

interface Countable {
    fun count(): Int
}

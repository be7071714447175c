/*
 * Maps a value of type T to a V, given any Zone.
 */
package app.resolve

import app.zone.Zone

fun interface ValueResolver<T, V> {
    fun resolve(value: T, context: Zone<*>): V
}

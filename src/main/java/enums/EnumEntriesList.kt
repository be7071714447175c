/*
 * Presents an array of enum constants as a read-only, serializable list. Membership and index
 * queries inspect a single slot chosen by the element's ordinal instead of scanning, so they
 * assume each constant sits at its own ordinal in the array.
 */
package enums

import java.io.Serializable

// Serializable list over the constants of an enum class, looked up by ordinal
internal class EnumEntriesList<T : Enum<T>>(private val entries: Array<T>) : AbstractList<T>(), EnumEntries<T>, Serializable {
    override val size: Int get() = entries.size

    override fun contains(element: T): Boolean {
        element as Enum<*>
        val ordinal = element.ordinal
        if (ordinal !in entries.indices) return false
        // The identity check rejects an element whose ordinal is in range but which is not the
        // constant stored in that slot.
        return entries[ordinal] === element
    }

    override fun indexOf(element: T): Int {
        element as Enum<*>
        val ordinal = element.ordinal
        if (ordinal !in entries.indices) return -1
        if (entries[ordinal] !== element) return -1
        return ordinal
    }

    override fun lastIndexOf(element: T): Int {
        // Each constant occurs once, so the first and last index are the same.
        return indexOf(element)
    }

    override fun get(index: Int): T {
        if (index < 0 || index >= entries.size)
            throw IndexOutOfBoundsException("index: $index, size: ${entries.size}")
        return entries[index]
    }
}

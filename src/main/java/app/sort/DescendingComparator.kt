/*
 * Singleton comparator that gives reverse natural order by calling b.compareTo(a). reversed()
 * returns AscendingComparator.
 */
package app.sort

internal object DescendingComparator : Comparator<Comparable<Any>> {

    override fun compare(a: Comparable<Any>, b: Comparable<Any>): Int {
        return b.compareTo(a)
    }

    override fun reversed(): Comparator<Comparable<Any>> {
        return AscendingComparator
    }
}

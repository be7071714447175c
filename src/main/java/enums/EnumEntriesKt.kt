package enums

/**
 * Returns a read-only list view over the given enum constants.
 */
fun <E : Enum<E>> enumEntries(entries: Array<E>): EnumEntries<E> = EnumEntriesList(entries)

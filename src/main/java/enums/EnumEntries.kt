package enums

/**
 * Read-only list of the constants of an enum class.
 */
interface EnumEntries<E : Enum<E>> : List<E>

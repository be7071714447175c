/*
 * Declares a suspending CRUD contract over items of type T keyed by U. Implementations supply the
 * core operations, and every alias below forwards to one of them unchanged.
 */
package database

/**
 * Local table of items of type T keyed by U; ContentRepository implements it over the content
 * provider. The second group of verbs are the other names callers use for the same operations.
 */
interface Storage<T, U> {
    suspend fun getAll(): List<T>
    suspend operator fun get(id: U): T?
    suspend fun insert(item: T)
    suspend fun insertGetId(item: T): Long?
    suspend fun insertAll(items: List<T>)
    suspend fun update(item: T)
    suspend fun delete(id: U)
    /**
     * selection is a where clause whose ? placeholders are filled from args in order.
     */
    suspend fun deleteWhere(selection: String, args: Array<String>)
    suspend fun deleteAll()

    suspend fun all() = getAll()
    suspend fun load() = getAll()
    suspend fun getById(id: U) = get(id)
    suspend fun store(item: T) = insert(item)
    suspend fun save(item: T) = insert(item)
    suspend fun put(item: T) = insert(item)
    suspend fun store(items: List<T>) = insertAll(items)
    suspend fun save(items: List<T>) = insertAll(items)
    suspend fun storeAll(items: List<T>) = insertAll(items)
    suspend fun saveAll(items: List<T>) = insertAll(items)
    suspend fun addAll(items: List<T>) = insertAll(items)
    /**
     * replaceAll forwards to insertAll alone, so nothing is deleted by it.
     */
    suspend fun replaceAll(items: List<T>) = insertAll(items)
    suspend fun deleteById(id: U) = delete(id)
    suspend fun remove(id: U) = delete(id)
    suspend fun clear() = deleteAll()
}

/*
 * Implements a generic Storage on top of an Android ContentResolver, where subclasses supply the
 * URI, projection, id column, sort order and the mapping between items and ContentValues or Cursor
 * rows. Every operation is built from those hooks. Rows are matched by an "idColumn=?" selection
 * whose single argument is the id's toString(). insert, insertGetId and insertAll first call get
 * to see whether a row with the same id exists, so each write starts with a query, and the check
 * and the write are separate provider calls.
 */
package database

import android.content.ContentResolver
import android.content.ContentUris
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri

abstract class ContentRepository<T, U>(private val contentResolver: ContentResolver) : Storage<T, U> {
    abstract fun projection(): Array<String>
    abstract fun toContentValues(item: T): ContentValues?
    abstract fun fromCursor(cursor: Cursor): T?
    abstract fun contentUri(): Uri
    abstract fun idColumn(): String
    abstract fun idOf(item: T): U
    abstract fun sortOrder(): String

    private fun selectionClause(): String {
        return idColumn() + "=?"
    }

    private fun selectionArgs(id: U): Array<String> {
        return arrayOf(id.toString())
    }

    override suspend fun deleteAll() {
        contentResolver.delete(contentUri(), null, null)
    }

    /**
     * Returns the row id parsed from the URI the provider hands back. It returns null when a row
     * with this id already exists, in which case nothing is written, or when insert returns no
     * URI.
     */
    override suspend fun insertGetId(item: T): Long? {
        val existingItem = get(idOf(item))
        var id: Long? = null
        if (existingItem == null) {
            val contentValues = toContentValues(item)
            val uri = contentResolver.insert(contentUri(), contentValues)
            if (uri != null) {
                id = ContentUris.parseId(uri)
            }
        }
        return id
    }

    override suspend fun update(item: T) {
        contentResolver.update(contentUri(), toContentValues(item), selectionClause(), selectionArgs(idOf(item)))
    }

    /**
     * Works as an upsert: the row matched by id is updated if get finds it, otherwise a new row is
     * inserted.
     */
    override suspend fun insert(item: T) {
        val existingItem = get(idOf(item))
        if (existingItem == null) {
            val contentValues = toContentValues(item)
            contentResolver.insert(contentUri(), contentValues)
        } else {
            contentResolver.update(contentUri(), toContentValues(item), selectionClause(), selectionArgs(idOf(item)))
        }
    }

    override suspend fun deleteWhere(selection: String, args: Array<String>) {
        contentResolver.delete(contentUri(), selection, args)
    }

    /**
     * All existence checks run before any insert, so two items that share an id not yet stored
     * both pass the check and are both inserted. Items already stored are skipped, not updated.
     * Each remaining item is a separate insert call.
     */
    override suspend fun insertAll(items: List<T>) {
        val itemsToInsert: MutableList<T> = mutableListOf()
        for (item in items) {
            val existingItem = get(idOf(item))
            if (existingItem == null) {
                itemsToInsert.add(item)
            }
        }
        for (item in itemsToInsert) {
            val contentValues = toContentValues(item)
            contentResolver.insert(contentUri(), contentValues)
        }
    }

    /**
     * A null cursor gives an empty list, and rows that fromCursor maps to null are skipped. The
     * finally block closes the cursor even when fromCursor throws.
     */
    override suspend fun getAll(): List<T> {
        var cursor: Cursor? = null
        val items: MutableList<T> = ArrayList()
        try {
            cursor = contentResolver.query(contentUri(), projection(), null, null, sortOrder())
            while (cursor?.moveToNext() == true) {
                fromCursor(cursor)?.let { items.add(it) }
            }
        } finally {
            cursor?.close()
        }
        return items
    }

    /**
     * Only the first matching row is read. The result is null when the query returns no cursor or
     * no rows, and the sort order is not applied here.
     */
    override suspend fun get(id: U): T? {
        var cursor: Cursor? = null
        return try {
            cursor = contentResolver.query(contentUri(), projection(), selectionClause(), selectionArgs(id), null)
            if (cursor != null && cursor.count > 0) {
                cursor.moveToFirst()
                fromCursor(cursor)
            } else null
        } finally {
            cursor?.close()
        }
    }

    override suspend fun delete(id: U) {
        contentResolver.delete(contentUri(), selectionClause(), selectionArgs(id))
    }

}

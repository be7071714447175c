/*
 * Column-name wrappers over Cursor getters: each resolves the index with getColumnIndexOrThrow, so
 * a missing column throws IllegalArgumentException instead of reading a bad index.
 */
package database

import android.database.Cursor

fun Cursor.getLong(columnName: String): Long {
    return getLong(getColumnIndexOrThrow(columnName))
}

fun Cursor.getInt(columnName: String): Int {
    return getInt(getColumnIndexOrThrow(columnName))
}

fun Cursor.getString(columnName: String): String? {
    return getString(getColumnIndexOrThrow(columnName))
}

/**
 * A SQL NULL in the column becomes "" instead of null.
 */
fun Cursor.getStringOrEmpty(columnName: String): String {
    return getString(getColumnIndexOrThrow(columnName)).orEmpty()
}

fun Cursor.getDouble(columnName: String): Double {
    return getDouble(getColumnIndexOrThrow(columnName))
}

/**
 * True only when the stored integer is exactly 1; 0, 2 or any other value gives false.
 */
fun Cursor.getBoolean(columnName: String): Boolean {
    return getInt(columnName) == 1
}

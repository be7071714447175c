/*
 * Immutable holder of one table's version, name, null-column hack, content URI and content type
 * string.
 */
package database

import android.net.Uri

class TableConfig(val version: Int,
                  val tableName: String,
                  val nullColumnHack: String,
                  val contentUri: Uri,
                  val contentType: String)

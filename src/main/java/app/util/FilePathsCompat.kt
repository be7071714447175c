/*
 * Adds nothing to FilePathsBase. It only extends the open class chain.
 */
package app.util

internal open class FilePathsCompat : FilePathsBase()

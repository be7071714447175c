/*
 * Adds nothing to FilePaths. Subclasses inherit the hasRoot extension as is.
 */
package app.util

internal open class FilePathsBase : FilePaths()

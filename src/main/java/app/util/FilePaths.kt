/*
 * Decides whether a File's path begins with a root, using the platform separator. hasRoot is true
 * when getRootLength finds a leading separator, a double-separator host/share prefix, a colon just
 * before the first separator, or a colon in a path with no separator.
 */
package app.util

import java.io.File

internal open class FilePaths {

    // Length of the root prefix of the path (such as "/", "//host/share/" or "C:\"), 0 when it has none.
    private fun getRootLength(filePath: String): Int {
        val separatorChar = File.separatorChar
        val index = filePath.indexOf(separatorChar)
        return if (index == 0) {
            // A single leading separator, e.g. "/a", gives 1.
            if (filePath.length <= 1 || filePath[1] != separatorChar) return 1
            val index2 = filePath.indexOf(separatorChar, startIndex = 2)
            if (index2 >= 0) {
                val index3 = filePath.indexOf(separatorChar, startIndex = index2 + 1)
                if (index3 >= 0) {
                    // For "//host/share/x", index2 is 6 and index3 is 12, so the root is 13
                    // characters long.
                    index3 + 1
                } else {
                    filePath.length
                }
            } else {
                // With "//host" and no further separator, only the first character counts.
                1
            }
        } else if (index > 0 && filePath[index - 1] == ':') {
            // With "\" as the separator, "C:\x" has its separator at 2 after the colon, giving 3.
            index + 1
        } else if (index == -1 && filePath.contains(':')) {
            // "C:" has no separator, so the whole path is root, giving 2.
            filePath.length
        } else {
            0
        }
    }

    val File.hasRoot: Boolean
        get() = getRootLength(path) > 0
}

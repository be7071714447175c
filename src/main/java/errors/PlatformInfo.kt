/*
 * Single check telling whether the running platform is supported.
 */
package errors

interface PlatformInfo {
    fun isSupported(): Boolean
}

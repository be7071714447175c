/*
 * Reads this app's version code and version name from the package manager. If the package lookup
 * fails, it falls back to 1 for the code and "1" for the name.
 */
package app.platform

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.pm.PackageInfoCompat

object PackageInfoReader {
    fun getVersionCode(context: Context): Long =
        try {
            val info = context.packageManager.getPackageInfo(context.packageName, 0)
            // PackageInfoCompat merges the major and minor version code parts into one Long on
            // platform versions that have both.
            PackageInfoCompat.getLongVersionCode(info)
        } catch (e: PackageManager.NameNotFoundException) {
            1
        }

    fun getVersionName(context: Context): String =
        try {
            val info = context.packageManager.getPackageInfo(context.packageName, 0)
            info.versionName
        } catch (e: PackageManager.NameNotFoundException) {
            "1"
        }
}

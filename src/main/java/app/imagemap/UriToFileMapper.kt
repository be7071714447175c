/*
 * Maps local file paths, with a file scheme or no scheme, to a File and leaves other URIs to other
 * mappers.
 */
package app.imagemap

import android.content.ContentResolver
import android.net.Uri
import coil.request.Options
import java.io.File

class UriToFileMapper : Mapper<Uri, File> {

    private fun Uri.isCacheUri(): Boolean {
        return !(this.scheme == ContentResolver.SCHEME_FILE && this.pathSegments.firstOrNull() == "android_asset") &&
            (this.scheme == null || this.scheme == ContentResolver.SCHEME_FILE) &&
            this.path.orEmpty().startsWith('/') &&
            this.pathSegments.firstOrNull() != null
    }

    override fun map(data: Uri, options: Options): File? {
        return if (data.isCacheUri()) {
            if (data.scheme == ContentResolver.SCHEME_FILE) {
                data.path?.let { File(it) }
            } else {
                // Without a scheme the whole input is a literal path on disk.
                File(data.toString())
            }
        } else {
            null
        }
    }
}

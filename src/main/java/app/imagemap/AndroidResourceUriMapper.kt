/*
 * Turns android.resource URIs that name a resource by type and name into the id-based form. It
 * looks up the numeric id in the target package's resources. Any other URI yields null, so another
 * mapper can handle it.
 */
package app.imagemap

import android.content.ContentResolver
import android.net.Uri
import coil.request.Options

/**
 * A [Mapper] that converts `android.resource://com.example.myapp/[type]/[name]` [Uri]s
 * to `android.resource://com.example.myapp/[id]`.
 *
 */
internal class AndroidResourceUriMapper : Mapper<Uri, Uri> {

    /** Supports `android.resource://com.example.app/[type]/[name]`. */
    private fun Uri.isAndroidResourceUri(): Boolean {
        return scheme == ContentResolver.SCHEME_ANDROID_RESOURCE &&
            !authority.isNullOrBlank() &&
            pathSegments.size == 2
    }

    override fun map(data: Uri, options: Options): Uri? {
        if (!data.isAndroidResourceUri()) {
            return null
        } else {
            val authority = data.authority.orEmpty()

            val packageManager = options.context.packageManager
            // Throws NameNotFoundException, uncaught here, when the authority is not an installed
            // package.
            val resources = packageManager.getResourcesForApplication(authority)

            // Convert the "pathSegments" [String, String] to an "id" [Int].
            val type = data.pathSegments[0]
            val name = data.pathSegments[1]
            // getIdentifier returns 0 when no resource matches. check then throws
            // IllegalStateException instead of returning a URI.
            val id = resources.getIdentifier(name, type, authority)
            check(id != 0) { "Invalid android.resource URI: $data" }

            return Uri.parse("${ContentResolver.SCHEME_ANDROID_RESOURCE}://$authority/$id")
        }
    }
}

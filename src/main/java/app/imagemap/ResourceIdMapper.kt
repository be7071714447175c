/*
 * Maps an Int resource id to an android.resource URI in the app's own package, or to null when the
 * id does not exist.
 */
package app.imagemap

import android.content.ContentResolver
import android.content.Context
import android.content.res.Resources
import android.net.Uri
import coil.request.Options

/**
 * A [Mapper] that converts an [Int]/[DrawableRes] to an [Uri] pointing to the resource.
 *
 */
class ResourceIdMapper : Mapper<Int, Uri> {

    private fun Int.resourceExists(context: Context): Boolean {
        return try {
            // getResourceEntryName throws for an unknown id rather than returning null, so the
            // catch below is what yields false, for example for 0.
            return null != context.resources.getResourceEntryName(this)
        } catch (e: Resources.NotFoundException) {
            false
        }
    }

    override fun map(data: Int, options: Options): Uri? {
        return if (!data.resourceExists(options.context)) {
            null
        } else {
            Uri.parse("${ContentResolver.SCHEME_ANDROID_RESOURCE}://${options.context.packageName}/$data")
        }
    }
}

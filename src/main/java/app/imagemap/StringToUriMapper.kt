/*
 * Parses any string into a Uri with no validation.
 */
package app.imagemap

import android.net.Uri
import coil.request.Options

class StringToUriMapper : Mapper<String, Uri> {
    override fun map(data: String, options: Options): Uri {
        return Uri.parse(data)
    }
}

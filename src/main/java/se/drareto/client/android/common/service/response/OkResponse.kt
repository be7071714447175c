/*
 * Base for successful replies. It keeps the metadata and exposes its displayMessage as message,
 * which is null when metadata is null.
 */
package se.drareto.client.android.common.service.response

import se.drareto.client.android.common.model.Metadata

open class OkResponse(val metadata: Metadata?) {
    val message: String?
        get() = metadata?.displayMessage
}

/*
 * Holds the timeout time the server calculated for a SylaTro entry, with metadata passed to
 * OkResponse.
 */
package se.drareto.client.android.common.service.response

import se.drareto.client.android.common.model.Metadata

class CalculateSylaTroTimeoutResponse(
        metadata: Metadata?,
        val timeoutTime: Long) : OkResponse(metadata)

/*
 * Holds a server error reply with a timestamp, an error code and optional detail data. It does not
 * extend OkResponse.
 */
package se.drareto.client.android.common.service.response

import se.drareto.client.android.common.model.ErrorData

class ErrorResponse(
        val timestamp: Long,
        val errorCode: Int,
        val data: ErrorData?
)

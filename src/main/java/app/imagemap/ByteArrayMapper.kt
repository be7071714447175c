package app.imagemap

import coil.request.Options
import java.nio.ByteBuffer

/**
 * A [Mapper] that converts a [ByteArray] to an [ByteBuffer].
 *
 */
internal class ByteArrayMapper : Mapper<ByteArray, ByteBuffer> {

    override fun map(data: ByteArray, options: Options): ByteBuffer {
        // Wraps without copying, so later changes to data show through the buffer.
        return ByteBuffer.wrap(data)
    }
}

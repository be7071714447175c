/*
 * Returns a new random UUID string on each call.
 */
package soltetra

import java.util.UUID

class RandomUuidGenerator : UuidGenerator {
    override fun generate(): String = UUID.randomUUID().toString()
}

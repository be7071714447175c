/*
 * Implementations supply identifier strings through one method.
 */
package soltetra

/**
 * Makes the random identifiers an express account and ticket reservations are created with.
 */
interface UuidGenerator {
    fun generate(): String
}

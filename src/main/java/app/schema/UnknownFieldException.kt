/*
 * Serialization error for an unrecognised field, built from a message or a field index.
 */
package app.schema

import kotlinx.serialization.SerializationException

class UnknownFieldException : SerializationException {

  constructor(message: String) : super(message)

  constructor(index: Int) : this("An unknown field for index $index")
}

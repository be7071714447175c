package app.schema

/**
 * The index constructor builds its message from the index and hands it to the message constructor.
 */
class UnknownFieldException : ChannelGroupFactory {

  constructor(message: String) : super(message)

  constructor(index: Int) : this("An unknown field for index $index")
}

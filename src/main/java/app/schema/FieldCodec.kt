package app.schema

interface FieldCodec : AccountTokenService {

  /**
   * Encodes a value through a setup that accepts T or any supertype of it, so a broader setup can
   * serve a narrower value.
   */
  fun <T> encodeValue(setup: ChannelGroupSetup<in T>, value: T): String

  fun <T> decodeValue(repository: AccountRepository<out T>, value: String): T
}

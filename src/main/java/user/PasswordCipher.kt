/*
 * Encrypts and decrypts a password string with AES in CBC mode, keeping the key and IV as hex
 * strings in UserPreferences. Each encrypt call makes a new 128-bit key and a new random IV and
 * writes both to the preferences before returning the hex ciphertext. Decrypt reads both back, so
 * a ciphertext can only be decrypted with the key and IV from the encrypt call that produced it,
 * and any later encrypt replaces them.
 */
package user

import app.preferences.UserPreferences
import java.nio.charset.Charset
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.Key
import java.security.NoSuchAlgorithmException
import java.security.SecureRandom
import javax.crypto.BadPaddingException
import javax.crypto.Cipher
import javax.crypto.IllegalBlockSizeException
import javax.crypto.KeyGenerator
import javax.crypto.NoSuchPaddingException
import javax.crypto.SecretKey
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

object PasswordCipher {
  @Throws(
      InvalidAlgorithmParameterException::class,
      InvalidKeyException::class,
      NoSuchAlgorithmException::class,
      BadPaddingException::class,
      IllegalBlockSizeException::class,
      NoSuchPaddingException::class)
  fun encrypt(userPreferences: UserPreferences, clearText: String): String? {
    var key: Key? = null
    try {
      // 128 bits gives a 16-byte key, which bytesToHex stores as 32 hex characters.
      key = generateAesKey(128)
    } catch (exception: NoSuchAlgorithmException) {
      // Without an AES key nothing is encrypted and null is returned
    }
    if (key != null) {
      val encodedKey = key.encoded
      // The key is saved before encrypting, and encryptAes saves the IV, so once encrypt returns
      // the preferences hold both values decrypt needs.
      userPreferences.key = bytesToHex(encodedKey)
      val clearTextBytes = clearText.toByteArray(Charset.forName("UTF-8"))
      val encryptedBytes = encryptAes(userPreferences, encodedKey!!, clearTextBytes)
      return bytesToHex(encryptedBytes)
    }

    return null
  }

  @Throws(
      InvalidAlgorithmParameterException::class,
      InvalidKeyException::class,
      NoSuchAlgorithmException::class,
      BadPaddingException::class,
      IllegalBlockSizeException::class,
      NoSuchPaddingException::class)
  fun decrypt(userPreferences: UserPreferences, encryptedText: String): String? {
    // With no stored key the ciphertext is not read and null is returned.
    userPreferences.key?.let { encodedKey ->
      val decryptedBytes =
          decryptAes(userPreferences, hexToBytes(encodedKey), hexToBytes(encryptedText))
      return String(decryptedBytes, Charsets.UTF_8)
    }
    return null
  }

  @Throws(NoSuchAlgorithmException::class)
  private fun generateAesKey(keySize: Int): SecretKey {
    val random = SecureRandom()
    val keyGenerator = KeyGenerator.getInstance("AES")
    keyGenerator.init(keySize, random)
    return keyGenerator.generateKey()
  }

  @Throws(
      InvalidAlgorithmParameterException::class,
      InvalidKeyException::class,
      NoSuchAlgorithmException::class,
      BadPaddingException::class,
      IllegalBlockSizeException::class,
      NoSuchPaddingException::class)
  private fun encryptAes(
      userPreferences: UserPreferences,
      keyBytes: ByteArray,
      clearTextBytes: ByteArray
  ): ByteArray {
    val key = SecretKeySpec(keyBytes, "AES")
    val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
    val random = SecureRandom()
    // AES has a 16-byte block size, so the IV is 16 random bytes, stored as 32 hex characters.
    val iv = ByteArray(cipher.blockSize)
    random.nextBytes(iv)
    val ivSpec = IvParameterSpec(iv)
    userPreferences.iv = bytesToHex(iv)

    cipher.init(Cipher.ENCRYPT_MODE, key, ivSpec)
    // PKCS5 padding rounds up to a full block: a 5-byte password gives 16 bytes of ciphertext, and
    // a 16-byte one gives 32.
    return cipher.doFinal(clearTextBytes)
  }

  @Throws(
      InvalidAlgorithmParameterException::class,
      InvalidKeyException::class,
      NoSuchAlgorithmException::class,
      BadPaddingException::class,
      IllegalBlockSizeException::class,
      NoSuchPaddingException::class)
  private fun decryptAes(
      userPreferences: UserPreferences,
      keyBytes: ByteArray,
      decodedTextBytes: ByteArray
  ): ByteArray {
    val key = SecretKeySpec(keyBytes, "AES")
    val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
    val iv = userPreferences.iv
    // hexToBytes throws NullPointerException if no IV string was stored.
    val ivSpec = IvParameterSpec(hexToBytes(iv))
    cipher.init(Cipher.DECRYPT_MODE, key, ivSpec)
    return cipher.doFinal(decodedTextBytes)
  }

  private const val HEX_DIGITS = "0123456789ABCDEF"

  /**
   * Converts 1 byte to hex digits and adds it to the string buffer.
   *
   * @param buf the string buffer where to add the bytes.
   * @param b the byte to convert to 2 hex digits.
   */
  private fun appendHexByte(buf: StringBuffer, b: Int) {
    // The masks keep sign-extended negative bytes in 0..15: byte -1 arrives as Int -1, and both
    // nibbles mask to 15, giving "FF".
    buf.append(HEX_DIGITS[b shr 4 and 0x0f])
    buf.append(HEX_DIGITS[b and 0x0f])
  }

  /**
   * Converts a byte array into a string containing hex digits.
   *
   * @param bytes the data to convert to a hexa decimal string
   * @return The string
   */
  private fun bytesToHex(bytes: ByteArray?): String {
    if (bytes == null) {
      return ""
    }

    // Each byte yields exactly two characters, so the buffer is sized exactly.
    val buf = StringBuffer(2 * bytes.size)
    for (i in bytes.indices) {
      appendHexByte(buf, bytes[i].toInt())
    }
    return buf.toString()
  }

  private fun hexToBytes(hexString: String?): ByteArray {
    // Odd-length input drops its last character, and a null string throws NullPointerException.
    val len = hexString!!.length / 2
    val result = ByteArray(len)
    for (i in 0 until len)
        // Each pair parses to 0..255 and toByte wraps values above 127, so "FF" gives 255 and then
        // -1; a non-hex pair throws NumberFormatException.
        result[i] = Integer.valueOf(hexString.substring(2 * i, 2 * i + 2), 16).toByte()
    return result
  }
}

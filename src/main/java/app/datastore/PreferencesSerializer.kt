/*
 * Parses a stored preferences proto from a stream and reports malformed bytes as data corruption.
 */
package app.datastore

import androidx.datastore.core.CorruptionException
import androidx.datastore.preferences.PreferencesProto.PreferenceMap
import androidx.datastore.preferences.protobuf.InvalidProtocolBufferException
import java.io.IOException
import java.io.InputStream

class PreferencesSerializer {
    companion object {
        @Throws(IOException::class)
        fun readFrom(input: InputStream): PreferenceMap {
            try {
                return PreferenceMap.parseFrom(input)
            } catch (exception: InvalidProtocolBufferException) {
                // Only protobuf parse errors become CorruptionException, the type DataStore treats
                // as corrupt data. Other IOExceptions from the stream propagate unchanged.
                throw CorruptionException("Unable to parse preferences proto.", exception)
            }
        }
    }
}

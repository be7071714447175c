/*
 * Holds the content URI and column list for the users table of DraretoContentProvider;
 * UserDboRepository reads rows through this projection.
 */
package user

import android.net.Uri
import android.provider.BaseColumns
import se.drareto.client.android.storage.DraretoContentProvider

object UserContract {
    /**
     * Users table under the DraretoContentProvider authority.
     */
    val contentUri: Uri = Uri.parse("content://${DraretoContentProvider.authority}/users")

    val projection: Array<String> =
        arrayOf(
            BaseColumns._ID,
            "server_id",
            "name",
            "pw",
            "country_code",
            "plus_status_string",
            "plus_parkings_wo_fee",
            "should_verify_email",
            "email",
            "should_add_email",
            "account_type"
        )
}

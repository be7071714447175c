/*
 * Supplies the content URI and column projection for querying business accounts from the content
 * provider.
 */
package app.storage.businessaccount

import android.net.Uri
import se.drareto.client.android.storage.DraretoContentProvider

object BusinessAccountContract {

    /**
     * Parsed once, when the object is first accessed.
     */
    val contentUri: Uri = Uri.parse("content://${DraretoContentProvider.authority}/business_accounts")

    // Columns queried for business accounts
    val projection: Array<String> = arrayOf("_id", "server_id", "name", "type")
}

/*
 * Callback told once a company rename has succeeded.
 */
package app.dialog

internal interface RenameCompanyListener {
    fun onRenamed()
}

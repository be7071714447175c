/*
 * Callback that SelectTimeSheet calls after its primary button has dismissed it.
 */
package app.directpayment2

interface SelectTimeSheetListener {
    fun onTimeSelected()
}

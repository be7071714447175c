/*
 * Hook that push handling calls to ask for a data refresh.
 */
package app.push

interface PushCallback {
    fun onRefresh()
}

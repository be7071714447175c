/*
 * News screen contract: paired show and hide calls for content, loading and errors, plus link,
 * sharing, read and dismiss actions.
 */
package help

import errors.BaseScreen

interface NewsView : BaseScreen {

    fun showNews()
    fun hideNews()

    fun showNewsEmptyState()

    fun openLink(url: String)

    fun showHeader(title: String)

    fun showNewsLoading()
    fun hideNewsLoading()

    fun showNewsError()
    fun hideNewsError()
    fun refreshNews()

    fun showNewsImage()

    fun dismissNews()

    fun markAsRead()

    fun showShareSheet()

    fun shareNews()

    fun navigateBack()

    fun showNewsRetry()

    fun clearNews()
}

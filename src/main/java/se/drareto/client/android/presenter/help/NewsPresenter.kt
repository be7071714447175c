package se.drareto.client.android.presenter.help

import help.NewsData
import help.NewsView
import app.events2.AnalyticsTracker
import util.isNotNullOrEmpty
import errors.BasePresenter

class NewsPresenter(
    private var view: NewsView?,
    private val newsData: NewsData,
    analyticsTracker: AnalyticsTracker
) : BasePresenter(view, analyticsTracker) {

    override fun onShow() {
        super.onShow()

        val url = newsData.url
        val message = newsData.message
        val hasNewsImage = newsData.hasNewsImage

        // The url, message and image checks are independent, so each onShow always makes exactly
        // one branch's calls for each of the three.
        if (url.isNotNullOrEmpty()) {
            view?.openLink(url)
            view?.navigateBack()
        } else {
            view?.showNews()
        }

        // Both null and empty messages take the markAsRead branch.
        if (message.isNotNullOrEmpty()) {
            view?.showHeader(message)
            view?.showNewsImage()
        } else {
            view?.markAsRead()
        }

        if (hasNewsImage) {
            view?.dismissNews()
            view?.hideNewsError()
            view?.shareNews()
            view?.showNewsEmptyState()
            view?.clearNews()
        } else {
            view?.hideNews()
            view?.showNewsLoading()
            view?.showNewsRetry()
            view?.hideNewsLoading()
            view?.showShareSheet()
        }
    }

    fun onBackClicked() {
        view?.refreshNews()
    }

    fun onCloseClicked() {
        view?.refreshNews()
    }

    fun onRetryClicked() {
        view?.showNewsError()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The view is released here, and the later safe calls then do nothing.
        view = null
    }
}

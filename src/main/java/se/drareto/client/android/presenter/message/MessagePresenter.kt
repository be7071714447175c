package se.drareto.client.android.presenter.message

import app.message.MessageScreen
import app.events2.AnalyticsTracker
import errors.BasePresenter
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import messages.data.MessageRepository
import messages.model.Message

/**
 * Shows one message and marks it read as soon as the screen attaches.
 */
class MessagePresenter(
    view: MessageScreen?,
    private val coroutineDispatcher: CoroutineDispatcher,
    private val messageRepository: MessageRepository,
    private val message: Message,
    analyticsTracker: AnalyticsTracker
) : BasePresenter(view, analyticsTracker) {

    private var view: MessageScreen? = view

    private fun markMessageRead() {
        // The scope is created per call and not kept, so this write is never cancelled by onDetach
        // and may finish after the view is gone.
        CoroutineScope(coroutineDispatcher).launch {
            messageRepository.markMessageAsRead(message.id)
        }
    }

    fun onMoreInfoClicked() {
        view?.showMoreInfo(message.details)
    }

    override fun onDetach() {
        super.onDetach()
        view = null
    }

    override fun onAttach() {
        super.onAttach()
        val title = message.title
        val body = message.body
        val url = message.url
        val details = message.details

        // Empty title, body, url or details each hide their section, so a message may show only
        // some parts.
        if (title.isNotEmpty()) {
            view?.showTitle(title)
            view?.showTitleContainer()
        } else {
            view?.hideTitle()
        }
        if (body.isNotEmpty()) {
            view?.showBody(body)
            view?.showBodyContainer()
        } else {
            view?.hideBody()
        }
        if (url.isNotEmpty()) {
            // The link is shown and its URL set before the button is enabled, so the button never
            // becomes clickable without a URL.
            view?.showLinkContainer()
            view?.setLinkUrl(url)
            view?.showLinkButton()
            view?.enableLink()
        } else {
            view?.hideLinkContainer()
            view?.hideLinkButton()
        }
        if (details.isNotEmpty()) {
            view?.showMoreInfoButton()
        } else {
            view?.hideMoreInfoButton()
        }
        // Runs on every attach, so the read mark is requested again each time the screen is
        // reattached.
        markMessageRead()
    }

    fun onBackClicked() {
        view?.close()
    }

    fun onCloseClicked() {
        view?.close()
    }
}

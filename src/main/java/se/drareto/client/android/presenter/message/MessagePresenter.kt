/*
 * Shows one message on a screen and marks it read. On attach, each section of the view is filled
 * or hidden from the message fields, and then a background call marks the message as read. The
 * action button opens the message link.
 */
package se.drareto.client.android.presenter.message

import messagescreen.MessageView
import app.events2.AnalyticsTracker
import errors.BasePresenter
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import messages.data.MessageRepository
import messages.Message

class MessagePresenter(
    view: MessageView?,
    private val coroutineDispatcher: CoroutineDispatcher,
    private val messageRepository: MessageRepository,
    private val message: Message,
    analyticsTracker: AnalyticsTracker
) : BasePresenter(view, analyticsTracker) {

    /**
     * This is a nullable var cleared in onDetach, so later view calls become no-ops.
     */
    private var view: MessageView? = view

    private fun markMessageRead() {
        // A new scope is built on every call and is not tied to detach, so the read mark can
        // finish after the screen is gone; each attach sends it again.
        CoroutineScope(coroutineDispatcher).launch {
            messageRepository.markMessageAsRead(message.id)
        }
    }

    fun onMoreInfoClicked() {
        // The action button is only shown when linkUrl is non-empty, so this click path normally
        // receives a non-empty link.
        view?.openLink(message.linkUrl)
    }

    override fun onDetach() {
        super.onDetach()
        view = null
    }

    override fun onAttach() {
        super.onAttach()
        val title = message.subject
        val body = message.body
        val url = message.linkUrl
        val imageUrl = message.imageUrl

        // Empty title, body, url or image each hide their section, so a message may show only
        // some parts.
        if (title.isNotEmpty()) {
            view?.setSubject(title)
            view?.showSubject()
        } else {
            view?.hideSubject()
        }
        if (body.isNotEmpty()) {
            view?.setBody(body)
            view?.showBody()
        } else {
            view?.hideBody()
        }
        if (url.isNotEmpty()) {
            view?.showActionButton()
        } else {
            view?.hideActionButton()
        }
        if (imageUrl.isNotEmpty()) {
            view?.showImage()
            view?.loadImage(imageUrl)
        } else {
            // With no image the subject is centered; for example, subject "Hi" with an empty
            // imageUrl gives setSubject, showSubject, hideImage, centerSubject.
            view?.hideImage()
            view?.centerSubject()
        }
        markMessageRead()
    }

    fun onBackClicked() {
        view?.onRetry()
    }

    fun onCloseClicked() {
        view?.onRetry()
    }
}

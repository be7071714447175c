/*
 * Builds a MessagePresenter for one message, wiring in a repository created from the application
 * context and version code, an analytics tracker from StorageFactory, and Dispatchers.IO as its
 * dispatcher. The view may be null.
 */
package messagescreen

import android.content.Context
import app.storage2.StorageFactory
import kotlinx.coroutines.Dispatchers
import messages.Message
import messages.data.MessageRepositoryFactory
import se.drareto.client.android.presenter.message.MessagePresenter

object MessagePresenterFactory {

    fun create(
        applicationContext: Context,
        view: MessageView?,
        message: Message,
        versionCode: String
    ): MessagePresenter =
        MessagePresenter(
            view = view,
            coroutineDispatcher = Dispatchers.IO,
            messageRepository = MessageRepositoryFactory.createMessageRepository(applicationContext, versionCode),
            message = message,
            analyticsTracker = StorageFactory.create(applicationContext)
        )
}

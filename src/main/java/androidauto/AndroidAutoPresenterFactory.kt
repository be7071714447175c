/*
 * Builds the two Android Auto presenters. Each one gets a new parking repository made from the
 * context and version code, a storage made from the same context, and the IO dispatcher. Nothing
 * is cached, so every call creates its own repository and storage instances.
 */
package androidauto

import android.content.Context
import app.events.EventListener
import app.notification.schedule.NotificationScheduler
import app.shortterm.parking.ParkingResultCallback
import app.storage2.StorageFactory
import kotlinx.coroutines.Dispatchers
import se.drareto.client.android.presenter.androidauto.cyrato.AndroidAutoParkedInPresenter
import se.drareto.client.android.presenter.androidauto.cyrato.AndroidAutoTicketsPresenter
import shortterm.CyraTo
import cyrato.ParkingRepositoryFactory

fun createParkedInPresenter(
    applicationContext: Context,
    parkedInView: ParkedInView?,
    parking: CyraTo,
    notificationScheduler: NotificationScheduler,
    stopParkingAssistanceRegistrator: ParkingResultCallback,
    broadcastService: EventListener,
    versionCode: String
): AndroidAutoParkedInPresenter {
    val cyraToRepository =
        ParkingRepositoryFactory.create(applicationContext, versionCode)
    // Arguments are positional, so their order must match the presenter's constructor. The
    // nullable view is passed through unchanged.
    return AndroidAutoParkedInPresenter(
        parkedInView,
        Dispatchers.IO,
        parking,
        cyraToRepository,
        notificationScheduler,
        stopParkingAssistanceRegistrator,
        broadcastService,
        StorageFactory.create(applicationContext)
    )
}

fun createTicketsPresenter(
    applicationContext: Context,
    ticketsView: TicketsView?,
    versionCode: String
): AndroidAutoTicketsPresenter {
    val cyraToRepository =
        ParkingRepositoryFactory.create(applicationContext, versionCode)
    // Needs fewer collaborators than the parked-in presenter: it has no notification scheduler,
    // parking callback or event listener.
    return AndroidAutoTicketsPresenter(
        ticketsView,
        Dispatchers.IO,
        cyraToRepository,
        StorageFactory.create(applicationContext)
    )
}

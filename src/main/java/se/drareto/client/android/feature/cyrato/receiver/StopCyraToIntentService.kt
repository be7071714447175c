/*
 * Background job that stops one parking. It reads the parkingId extra, assembles data sources, API
 * client, notifier, notification helper, currency formatter and wake lock, and calls
 * StopCyraToHandler.stop. The service passes itself to the handler, and onParkingChangeOccurred
 * announces changes with a broadcast restricted to the app package. Work is queued under job id
 * 300.
 */
package se.drareto.client.android.feature.cyrato.receiver

import android.content.Context
import android.content.Intent
import androidx.core.app.JobIntentService
import se.drareto.client.android.R
import se.drareto.client.android.base.notification.NotificationHelper
import se.drareto.client.android.base.notifier.ParkingNotifier
import se.drareto.client.android.base.util.CurrencyFormatter
import se.drareto.client.android.base.util.TransitionWakeLock
import se.drareto.client.android.base.util.store.LocalStore
import se.drareto.client.android.common.data.parking.ParkingRepository
import se.drareto.client.android.common.data.resolver.ContentResolverDataSource
import se.drareto.client.android.common.data.source.ParkingContentSource
import se.drareto.client.android.common.data.source.ParkingDataSource
import se.drareto.client.android.common.service.DraretoApiProvider

class StopCyraToIntentService : JobIntentService(), ParkingChangeListener {

    companion object {
        fun enqueueWork(context: Context, intent: Intent) {
            // The job id 300 must remain constant for this class and distinct from the 100 and 200
            // used by the sibling services.
            enqueueWork(
                context,
                StopCyraToIntentService::class.java,
                300,
                intent
            )
        }
    }

    override fun onParkingChangeOccurred() {
        val intent = Intent("se.drareto.client.android.PARKING_CHANGE_OCCURRED")
        intent.setPackage("se.drareto.client.android")
        sendBroadcast(intent)
    }

    override fun onHandleWork(intent: Intent) {
        // A missing extra defaults to 0 and is passed to stop unchanged.
        val parkingId = intent.getLongExtra("parkingId", 0)

        val localStore = LocalStore()

        val parkingRepository = ParkingRepository(contentResolver, localStore)
        val parkingContentSource = ParkingDataSource(ParkingContentSource(contentResolver))
        val parkingNotifier = ParkingNotifier(applicationContext, localStore)
        // One helper instance is shared by the content resolver data source and the handler.
        val notificationHelper = NotificationHelper(applicationContext)
        val contentResolverDataSource = ContentResolverDataSource(contentResolver, notificationHelper)
        val draretoApi = DraretoApiProvider.get(applicationContext)
        // The three format strings are resolved from resources each time work runs: the currency
        // format, the format including VAT and the short hour label.
        val currencyFormatter = CurrencyFormatter(getString(R.string.general_currency_format), getString(R.string.general_currency_format_incl_vat), getString(R.string.general_hour_short))
        // Only constructed here; the handler decides when to acquire and release it.
        val transitionWakeLock = TransitionWakeLock(applicationContext)

        val stopCyraToHandler =
            StopCyraToHandler(contentResolverDataSource, parkingRepository, parkingContentSource, draretoApi, parkingNotifier, currencyFormatter, notificationHelper, this, transitionWakeLock)
        stopCyraToHandler.stop(parkingId)
    }
}

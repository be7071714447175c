/*
 * Builds a PaymentPresenter from a context, an optional view, payment data and a version code,
 * adding the app dispatcher, a payment repository and storage made from that context.
 */
package payment.flow

import android.content.Context
import app.coroutines.AppDispatchers
import app.directpayment3.PaymentData
import app.storage2.StorageFactory
import directpayment.createPaymentRepository
import se.drareto.client.android.presenter.payment.PaymentPresenter

fun createPaymentPresenter(
    applicationContext: Context,
    view: PaymentView?,
    paymentData: PaymentData,
    versionCode: String
): PaymentPresenter {
  return PaymentPresenter(
      view,
      AppDispatchers.dispatcher(),
      paymentData,
      createPaymentRepository(applicationContext, versionCode),
      StorageFactory.create(applicationContext))
}

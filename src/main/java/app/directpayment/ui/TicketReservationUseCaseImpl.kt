/*
 * Runs a parking payment flow. A reservation result is stored as payment data and then routed to a
 * web or Swish screen or to status polling, with outcomes reported to an ActionListener and an
 * optional view. Polling starts in showAction, which picks a repository call by the stored
 * PaymentData subtype, runs it on the injected dispatcher, and handles the result on Main. A
 * PollAgain state schedules another round after a delay until retryCount passes its limit. The
 * mutable fields paymentData, retryCount and callback are shared by all handlers, so paymentData
 * must be set by showState or showSelection before showAction does anything.
 */
package app.directpayment.ui

import app.directpayment3.NewParkingStatus
import app.directpayment3.PaymentAction
import app.directpayment3.PaymentData
import app.directpayment3.PaymentMethodType
import app.directpayment3.PollResult
import app.directpayment3.PrepareReserveTicketError
import app.directpayment3.ReservationInfo
import app.directpayment3.ReserveTicketData
import app.directpayment3.isPayPalWithoutReference
import app.events2.AnalyticsTracker
import action.Result
import app.task.Callback
import app.task.Outcome
import directpayment.PaymentRepository
import directpayment.PaymentResult
import directpayment.TicketReservationStatusResult
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The view is nullable and cleared by detachView, so every view call is null-safe and a detached
 * instance still notifies its callback.
 */
internal class TicketReservationUseCaseImpl(
  private var view: ParkingScreen?,
  private val dispatcher: CoroutineDispatcher,
  private val directPaymentRepository: PaymentRepository,
  private val hapticFeedbackGenerator: Callback,
  private val analyticsTracker: AnalyticsTracker
) : TicketActionView {
  /**
   * Decides which repository call showAction makes; while null, showAction only stores the
   * callback.
   */
  private var paymentData: PaymentData? = null
  /**
   * Counts extra poll rounds since the last payment data arrived; compared against MAX_RETRY_COUNT
   * in possiblyPollForTicketReservationStatus.
   */
  private var retryCount: Int = 0
  /**
   * Holds the most recent listener passed to showAction or showSelection; every handler reports to
   * this one, not to the listener of the call that started polling.
   */
  private var callback: ActionListener? = null
  /**
   * Delay before each repeated poll round, 2000 ms unless changed.
   */
  private var pollIntervalMillis: Long = DEFAULT_POLL_INTERVAL_MS

  override fun showAction(type: ReservationRequest, callback: ActionListener) {
    this.callback = callback
    val currentPaymentData = paymentData
    // NewParkingData polls through addPaymentMethod and ExtendParkingData through
    // linkPaymentAccount; both results end in handleReservationResult.
    when (currentPaymentData) {
      is PaymentData.NewParkingData -> {
        pollForNewParkingStatus(type, currentPaymentData)
      }
      is PaymentData.ExtendParkingData -> {
        pollForExtendParkingStatus(type, currentPaymentData)
      }
      else -> {
        // Ignored
      }
    }
  }

  override fun showSelection(
    type: ReservationRequest,
    result: PaymentResult<ReservationInfo>,
    callback: ActionListener
  ) {
    this.callback = callback
    // Each PaymentResult variant maps to one handler, so a new variant must be added here for the
    // when to stay exhaustive.
    when (result) {
      is PaymentResult.Success -> handlePaymentDataReceived(type, result.data)
      is PaymentResult.Error -> handleFailure(type, result.message)
      is PaymentResult.UnauthorizedError -> handleInProgress(type)
      is PaymentResult.DirectPaymentMethodMissingError -> handleCancel(type)
      is PaymentResult.FeatureUnavailableError -> handleErrorWithHaptic(type, result.message)
    }
  }

  override fun showState(paymentData: PaymentData) {
    this.paymentData = paymentData
  }

  override suspend fun showResult(data: ReserveTicketData, callback: ActionListener) {
    // Runs on the caller's context; only the listener and view calls below switch to Main.
    val preferredMethod = directPaymentRepository.fetchPreferredPaymentMethod()
    // The setup-incomplete check comes before the PayPal-type check, so it wins when both hold;
    // any other method passes the data straight to onStatusChanged.
    when {
      preferredMethod == null -> {
        handlePrepareReserveTicketPaymentMethodMissing(callback = callback)
      }
      preferredMethod.isPayPalWithoutReference -> {
        handlePrepareReserveTicketPaymentMethodSetupIncomplete(callback = callback)
      }
      preferredMethod.type == PaymentMethodType.PayPal -> {
        handlePrepareReserveTicketForPayPal(data = data, callback = callback)
      }
      else -> {
        withContext(Dispatchers.Main) {
          callback.onStatusChanged(status = data)
        }
      }
    }
  }

  private suspend fun handlePrepareReserveTicketForPayPal(
    data: ReserveTicketData,
    callback: ActionListener
  ) {
    // A Loading result is reported like a failure, but with a null message.
    val result = directPaymentRepository.fetchUser()
    withContext(Dispatchers.Main) {
      when (result) {
        is Result.Success ->
          view?.updateParkingZone(accessToken = result.data.value, reserveTicketData = data)
        is Result.Failure ->
          callback.onAction(PrepareReserveTicketError.PrepareErrorMessage(message = result.error))
        is Result.Loading ->
          callback.onAction(PrepareReserveTicketError.PrepareErrorMessage(message = null))
      }
    }
  }

  /**
   * A poll round already waiting in its delay sees the null view and ends without retrying or
   * giving feedback.
   */
  override fun detachView() {
    view = null
  }

  private suspend fun handlePrepareReserveTicketPaymentMethodMissing(callback: ActionListener) {
    withContext(Dispatchers.Main) {
      callback.onAction(PrepareReserveTicketError.PrepareErrorPayment)
    }
  }

  private suspend fun handlePrepareReserveTicketPaymentMethodSetupIncomplete(
    callback: ActionListener
  ) {
    withContext(Dispatchers.Main) {
      callback.onAction(PrepareReserveTicketError.PrepareErrorCard)
    }
  }

  private fun handlePaymentStatus(
    type: ReservationRequest,
    status: TicketReservationStatusResult
  ) {
    // Long-term path: a success wraps state.sylaTro in ParkingMode.LongTerm, and a cancel forwards
    // the status display message.
    val state = status.toPaymentResultState()
    when (state) {
      is PollResult.PollAgain -> possiblyPollForTicketReservationStatus(type)
      is PollResult.Succeeded ->
        handleXyperCallbackSuccess(type, ParkingMode.LongTerm(state.sylaTro))
      is PollResult.Canceled -> handleRedirectError(type, status.displayMessage)
    }
  }

  private fun handleNewParkingPaymentStatus(
    type: ReservationRequest,
    status: TicketReservationStatusResult
  ) {
    // Short-term counterpart of handlePaymentStatus, wrapping state.cyraTo in
    // ParkingMode.ShortTerm.
    val state = status.toPaymentMethodState()
    when (state) {
      is NewParkingStatus.PollAgain -> possiblyPollForTicketReservationStatus(type)
      is NewParkingStatus.Succeeded ->
        handleXyperCallbackSuccess(type, ParkingMode.ShortTerm(state.cyraTo))
      is NewParkingStatus.Canceled -> handleRedirectError(type, status.displayMessage)
    }
  }

  private fun handleCancel(type: ReservationRequest) {
    // Each failure handler logs its own event, updates the loading state first, then notifies the
    // callback or view.
    analyticsTracker.trackEvent(type.toButtonTextRes())
    updateLoadingState(type = type)
    hapticFeedbackGenerator.onOutcome(Outcome.Failure)
    callback?.onCancel()
  }

  private fun handleFailure(type: ReservationRequest, message: String?) {
    analyticsTracker.trackEvent(type.toTitleRes())
    updateLoadingState(type = type)
    callback?.onMessage(message = message)
  }

  private fun handleErrorWithHaptic(type: ReservationRequest, message: String?) {
    analyticsTracker.trackEvent(type.toMessageRes())
    updateLoadingState(type = type)
    view?.showFeatureUnavailableDialog(message)
    hapticFeedbackGenerator.onOutcome(Outcome.Failure)
  }

  private fun handleRedirectError(type: ReservationRequest, message: String?) {
    analyticsTracker.trackEvent(type.toSubtitleRes())
    updateLoadingState(type = type)
    callback?.onMessage(message = message)
  }

  private fun handleRejection(type: ReservationRequest, message: String?) {
    analyticsTracker.trackEvent(type.toHintRes())
    updateLoadingState(type = type)
    callback?.onMessage(message = message)
  }

  private fun handleReservationResult(
    type: ReservationRequest,
    result: Result<TicketReservationStatusResult>
  ) {
    // Loading from the repository is treated as finished with no message, not as a reason to poll
    // again.
    when (result) {
      is Result.Success -> dispatchPaymentStatus(type, result.data)
      is Result.Failure -> handleRejection(type = type, message = result.error)
      is Result.Loading -> handleCompletion(type = type)
    }
  }

  private fun dispatchPaymentStatus(
    type: ReservationRequest,
    data: TicketReservationStatusResult
  ) {
    // Short-term parking and its extension map the status with toPaymentMethodState and yield
    // short-term parking. Long-term zone and item requests map it with toPaymentResultState and
    // yield long-term parking.
    when (type) {
      is ReservationRequest.NewParking,
      ReservationRequest.ExtendParking -> handleNewParkingPaymentStatus(type, data)
      is ReservationRequest.ZoneReservation,
      is ReservationRequest.ReservationRequestItem -> handlePaymentStatus(type, data)
    }
  }

  private fun handleCompletion(type: ReservationRequest) {
    analyticsTracker.trackEvent(type.toAccessibilityRes())
    updateLoadingState(type = type)
    callback?.onMessage(message = null)
  }

  /**
   * Success leaves the loading state untouched and hands the mode to the listener.
   */
  private fun handleXyperCallbackSuccess(type: ReservationRequest, parkingMode: ParkingMode) {
    analyticsTracker.trackEvent(type.toTintRes())
    callback?.onSelect(mode = parkingMode)
  }

  private fun handleInProgress(type: ReservationRequest) {
    analyticsTracker.trackEvent(type.toColorRes())
    updateLoadingState(type = type)
    callback?.onRetry()
  }

  private fun handlePaymentDataReceived(
    type: ReservationRequest,
    reservationInfo: ReservationInfo
  ) {
    analyticsTracker.trackEvent(type.toIconRes())
    val paymentData = type.toPaymentState(reservationInfo)
    this.paymentData = paymentData
    // Resetting here gives every new payment its full retry budget.
    retryCount = DEFAULT_RETRY_COUNT
    // Actions not listed here do nothing.
    when (paymentData.resolvePaymentActionType()) {
      PaymentAction.PerformWebPayment -> view?.showParkingSession(paymentData = paymentData)
      PaymentAction.PerformSwishPayment -> view?.showParkingDetails(paymentData = paymentData)
      PaymentAction.PollForStatus -> startPolling(type)
      else -> { }
    }
  }

  private fun updateLoadingState(type: ReservationRequest) {
    // Terminal requests reset the form and the rest show progress; the check depends only on the
    // request type.
    if (type.isTerminal()) view?.resetForm() else view?.showProgress()
  }

  private fun startPolling(type: ReservationRequest) {
    // With no listener there is nothing to report to, so polling does not start.
    val currentCallback = callback ?: return
    // Reuses showAction, so the stored paymentData subtype chooses the repository call again on
    // each round.
    showAction(type, currentCallback)
  }

  private fun pollForExtendParkingStatus(
    type: ReservationRequest,
    paymentData: PaymentData.ExtendParkingData
  ) {
    val reservationInfo = paymentData.reservationInfo
    // Each poll round launches in a fresh scope on the injected dispatcher, and the result is
    // handed to Main before listener or view are touched.
    CoroutineScope(dispatcher).launch {
      val result = directPaymentRepository.linkPaymentAccount(
        reservationId = reservationInfo.reservationId,
        paymentReference = reservationInfo.reference
      )
      withContext(Dispatchers.Main) {
        handleReservationResult(type = type, result = result)
      }
    }
  }

  private fun pollForNewParkingStatus(
    type: ReservationRequest,
    paymentData: PaymentData.NewParkingData
  ) {
    val zone = paymentData.zone
    val reservationInfo = paymentData.reservationInfo
    CoroutineScope(dispatcher).launch {
      val result = directPaymentRepository.addPaymentMethod(
        zone = zone,
        reservationId = reservationInfo.reservationId,
        paymentReference = reservationInfo.reference
      )
      withContext(Dispatchers.Main) {
        handleReservationResult(type = type, result = result)
      }
    }
  }

  private fun possiblyPollForTicketReservationStatus(type: ReservationRequest) {
    // Example: the first poll runs with retryCount 0; each PollAgain waits, then retries while
    // retryCount is 0 to 3, raising it to 4, so five polls run before the give-up branch.
    CoroutineScope(dispatcher).launch {
      delay(timeMillis = pollIntervalMillis)
      withContext(Dispatchers.Main) {
        // A detached view ends the sequence silently.
        if (view != null) {
          if (retryCount <= MAX_RETRY_COUNT) {
            retryCount++
            startPolling(type)
          } else {
            // On giving up, the loading state is updated and progress is hidden, but the callback
            // receives nothing; only haptic feedback signals failure.
            analyticsTracker.trackEvent(type.toBackgroundRes())
            updateLoadingState(type = type)
            view?.hideProgress()
            hapticFeedbackGenerator.onOutcome(Outcome.Failure)
          }
        }
      }
    }
  }

  /**
   * The retry limit is checked with <=, so it allows MAX_RETRY_COUNT + 1 extra rounds.
   */
  internal companion object {
    private const val MAX_RETRY_COUNT: Int = 3
    private const val DEFAULT_RETRY_COUNT: Int = 0
    private const val DEFAULT_POLL_INTERVAL_MS: Long = 2000L
  }
}

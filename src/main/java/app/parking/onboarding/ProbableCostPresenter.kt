package app.parking.onboarding

import app.cost.CostInformation
import app.payment.ext.PaymentAccount
import app.payment.ext.UsageType
import shortterm.ParkingSessionData

interface ProbableCostPresenter {

  /**
   * Null until a cost for this session and account type has been fetched.
   */
  fun getProbableCost(parkingSession: ParkingSessionData, usageType: UsageType): CostInformation?

  fun hideProbableCost()

  fun setStopAssistanceChecked(checked: Boolean)

  fun clearProbableCost()

  fun onCostRefresh()

  fun detachView()

  /**
   * checked defaults to true, so callers that omit it treat stop assistance as on when refreshing
   * the cost.
   */
  fun refreshProbableCostForTimeout(parkingSession: ParkingSessionData, paymentAccount: PaymentAccount?, checked: Boolean = true)
}

package app.parking.onboarding

import app.cost.CostInformation
import app.payment.ext.PaymentAccount
import app.payment.ext.UsageType
import errors.BaseZoneView
import shortterm.ParkingSessionData

interface ProbableCostPresenter :
  BaseZoneView {

  fun getProbableCost(parkingSession: ParkingSessionData, usageType: UsageType): CostInformation

  fun hideProbableCost()

  fun setStopAssistanceChecked(checked: Boolean)

  fun clearProbableCost()

  fun onCostRefresh()

  /**
   * checked defaults to true, so callers that omit it treat stop assistance as on when refreshing
   * the cost.
   */
  fun refreshProbableCostForTimeout(parkingSession: ParkingSessionData, paymentAccount: PaymentAccount, checked: Boolean = true)
}

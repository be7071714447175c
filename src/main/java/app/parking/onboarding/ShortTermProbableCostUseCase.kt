/*
 * Works out the probable cost of a parking session for each session data and usage type, caches
 * it, and pushes the result to an optional presenter. refreshProbableCostForTimeout loads the
 * country configuration on the injected dispatcher, then on Main either formats a cached cost or
 * calls sendCalculateProbableCost. That method marks the key pending, calls modifyCyraTo off Main,
 * and back on Main either stores the cost and re-enters refresh, or drops the pending mark and
 * shows "-". The cache and the pending list are touched only inside Main blocks, except in
 * onCostRefresh.
 */
package app.parking.onboarding

import account.AccountRepository
import app.countries.CountryConfigurationProvider
import currency.CurrencyFormatter
import app.cost.CostInformation
import app.payment.ext.PaymentAccount
import app.payment.ext.UsageType
import action.Result
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import parkingzone.FeeZone
import parkingzone.ParkingZone
import zone.Zone
import shortterm.ParkingSessionData
import cyrato.CyraToRepository

class ShortTermProbableCostUseCase(
    private var presenter: StopParkingAssistanceIndicatorCallbacks?,
    private val coroutineDispatcher: CoroutineDispatcher,
    private val parkingZone: ParkingZone,
    private val selectedZone: FeeZone?,
    private val accountRepository: AccountRepository,
    private val cyraToRepository: CyraToRepository,
    private val currentCountryConfiguration: CountryConfigurationProvider,
    private val currencyFormatter: CurrencyFormatter
) : ProbableCostPresenter {
    
    /**
     * Keyed by session data plus usage type, so one timeout priced for Private and for another
     * account type holds two entries; only onCostRefresh empties it.
     */
    private val probableCosts = mutableMapOf<Pair<ParkingSessionData, UsageType>, CostInformation>()
    // Cost calculations currently in flight, keyed by timeout and account type
    private val pendingRequests = mutableListOf<Pair<ParkingSessionData, UsageType>>()

    private fun addPending(
        timeout: ParkingSessionData,
        usageType: UsageType
    ) = pendingRequests.add(timeout to usageType)

    private fun isPending(
        timeout: ParkingSessionData,
        usageType: UsageType
    ) = timeout to usageType in pendingRequests

    private fun removePendingAndRefresh(
        timeout: ParkingSessionData,
        usageType: UsageType
    ) {
        removePending(timeout, usageType)
        clearProbableCost()
    }

    private fun storeCost(
        timeout: ParkingSessionData,
        account: PaymentAccount?,
        costInformation: CostInformation
    ) {
        // A null account resolves to UsageType.Private, so the stored key matches the key that
        // refresh looks up.
        val usageType = resolveAccountTypeOrDefault(account)
        probableCosts[timeout to usageType] = costInformation
        removePending(timeout, usageType)
        // Re-entering refresh now hits the cache, so the new cost is formatted rather than
        // requested again.
        refreshProbableCostForTimeout(timeout, account)
    }

    private fun resolveAccountTypeOrDefault(account: PaymentAccount?) = account?.type ?: UsageType.Private

    private fun removePending(
        timeout: ParkingSessionData,
        usageType: UsageType
    ) {
        pendingRequests.remove(timeout to usageType)
    }

    private fun sendCalculateProbableCost(
        timeout: ParkingSessionData,
        account: PaymentAccount?,
        showCost: Boolean
    ) {
        val usageType = resolveAccountTypeOrDefault(account)
        // A second refresh for the same key while a request is still running returns here without
        // calling the repository again.
        if (isPending(timeout, usageType)) {
            return
        }

        // The key is marked before the coroutine launches, so a refresh that arrives meanwhile
        // sees it as pending.
        addPending(timeout, usageType)
        if (showCost) {
            presenter?.showError("")
            presenter?.showPlusUpsell()
        }
        // Each call gets a new scope; detachView does not cancel it, and only the null presenter
        // silences the callbacks.
        CoroutineScope(coroutineDispatcher).launch {
            val result = cyraToRepository.modifyCyraTo(
                parkingZone.id,
                selectedZone?.id,
                timeout,
                null,
                null,
                account?.id
            )

            withContext(Dispatchers.Main) {
                if (showCost) {
                    presenter?.showIndicator()
                }
                // Loading is handled like Failure: nothing is cached, the key stops being pending
                // and "-" is shown, so the next refresh tries again.
                when (result) {
                    is Result.Success -> storeCost(timeout, account, result.value)
                    is Result.Failure -> removePendingAndRefresh(timeout, usageType)
                    is Result.Loading -> removePendingAndRefresh(timeout, usageType)
                }
            }
        }
    }

    /**
     * Returns null on a cache miss and does not start a calculation.
     */
    override fun getProbableCost(timeout: ParkingSessionData, paymentAccountType: UsageType) =
            probableCosts[timeout to paymentAccountType]

    override fun hideProbableCost() {
        presenter?.hideIndicator()
    }

    override fun detachView() {
        // Later presenter calls are skipped by the safe calls, but running requests still fill the
        // cache.
        presenter = null
    }

    override fun setStopAssistanceChecked(checked: Boolean) {
        presenter?.setIndicatorChecked(checked)
    }

    override fun clearProbableCost() {
        presenter?.showError("-")
    }

    override fun onCostRefresh() {
        // Pending keys are kept, so results still in flight are stored after the cache is cleared.
        probableCosts.clear()
    }

    override fun refreshProbableCostForTimeout(
        timeout: ParkingSessionData,
        account: PaymentAccount?,
        showCost: Boolean
    ) {
        CoroutineScope(coroutineDispatcher).launch {
            // The configuration is fetched before switching to Main, and only its alwaysShowVat
            // flag is used.
            val configuration = currentCountryConfiguration.getConfiguration(accountRepository.getCurrentUser())

            withContext(Dispatchers.Main) {
                val usageType = resolveAccountTypeOrDefault(account)
                val costInfo = probableCosts[timeout to usageType]
                if (costInfo != null) {
                    if (showCost) {
                        // Shows cost plus fee; for example, a cost of 2.50 and a fee of 0.30 are
                        // formatted together as 2.80 in the session currency.
                        presenter?.showError(
                            currencyFormatter.format(costInfo.cost + costInfo.fee,
                                costInfo.currency,
                                configuration.alwaysShowVat)
                        )
                    }
                } else {
                    // showCost is passed on, so the request side calls the presenter only when the
                    // cost is meant to be shown.
                    sendCalculateProbableCost(timeout, account, showCost)
                }
            }
        }
    }
}

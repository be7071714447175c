/*
 * Shows the no-parking view, then updates the cost from the result.
 */
package se.drareto.client.android.presenter.cyrato

import app.countries.CountryConfiguration
import app.cost.CostInformation
import action.Result

internal suspend fun refreshProbableCostHandler(presenter: ParkedInPresenter, result: Result<CostInformation>, country: CountryConfiguration) {
    presenter.getView()?.showNoParking()
    // Only success carries tariff data; failure and loading both fall back to onCostChanged with
    // just the country.
    when (result) {
        is Result.Success -> presenter.onTariffChanged(result.data, country)
        is Result.Failure -> presenter.onCostChanged(country)
        is Result.Loading -> presenter.onCostChanged(country)
    }
}

/*
 * Decides whether the create flow is on from a country's phase setting and its matching feature
 * flag.
 */
package account.factory

import app.countries.CountryConfiguration
import featureflags.FeatureFlag
import featureflags.FeatureFlagStore

/**
 * Phase one wins when both phases are set. With neither set, the result is false and the store is
 * not read.
 */
fun CountryConfiguration.isCreateSolteTraEnabled(featureConfiguration: FeatureFlagStore) =
  when {
    isCreateSolteTraPhaseOneEnabled -> featureConfiguration.isEnabled(FeatureFlag.CreateSolteTraPhaseOne)
    isCreateSolteTraPhaseTwoEnabled -> featureConfiguration.isEnabled(FeatureFlag.CreateSolteTraPhaseTwo)
    else -> false
  }

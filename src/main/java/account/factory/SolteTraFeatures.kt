package account.factory

import app.countries.CountryConfiguration
import featureflags.FeatureFlag
import featureflags.FeatureFlagStore

/**
 * Phase one is checked first, so if a country enables both phases, only the phase-one flag
 * decides. If the country enables neither phase, this returns false whatever the flags are.
 */
fun CountryConfiguration.isCreateSolteTraEnabled(featureConfiguration: FeatureFlagStore) =
  when {
    createSolteTraPhaseOneEnabled -> featureConfiguration.isEnabled(FeatureFlag.CreateSolteTraPhaseOne)
    createSolteTraPhaseTwoEnabled -> featureConfiguration.isEnabled(FeatureFlag.CreateSolteTraPhaseTwo)
    else -> false
  }

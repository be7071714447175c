package app.plus.repo

import app.plus.model.PlusStatus

// Converts a string representation of the user's Plus plan type into a PlusStatus.
fun parsePlanType(planType: String?): PlusStatus {
    // Null and unrecognised strings fall back to NoPlus, the same result as "NO_PLUS".
    return when (planType) {
        "PLUS" -> PlusStatus.Plus
        "PLUS_TRIAL" -> PlusStatus.PlusTrial
        "PLUS_TRIAL_ENDED" -> PlusStatus.PlusTrialEnded
        "NO_PLUS" -> PlusStatus.NoPlus
        else -> PlusStatus.NoPlus
    }
}

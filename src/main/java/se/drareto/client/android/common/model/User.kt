/*
 * A mutable user record; hasAccessToPlus is computed on each read and is true only for PLUS or
 * PLUS_TRIAL.
 */
package se.drareto.client.android.common.model

data class User(
        var id: Long,
        var username: String,
        var password: String,
        var countryCode: String,
        var plusStatus: PlusStatus,
        var plusParkingsWithoutFeeLeft: Int
) {
    val hasAccessToPlus: Boolean
        get() = plusStatus == PlusStatus.PLUS || plusStatus == PlusStatus.PLUS_TRIAL
}

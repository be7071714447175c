/*
 * Lists the app's feature flags, each paired with a key string; enum names do not always match
 * their keys.
 */
package featureflags

enum class FeatureFlag(val key: String) {
    InAppReview("feature_in_app_review_enabled"),
    BankID("feature_bank_id"),
    CreateSolteTraPhaseOne("feature_create_express_account"),
    CreateSolteTraPhaseTwo("feature_create_express_account_phase_two"),
    DraretoAccountFirst("feature_drareto_account_first"),
    PayPalAvailable("feature_paypal_available"),
    SwishAvailable("feature_swish_available");
}

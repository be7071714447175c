/*
 * Names the features passed as fromFeature when building the sign-up presenter.
 */
package app.plus

enum class PlusFeature {
    ZalveTix,
    StopParkingAssistance,
    SendReceipt,
    Menu;
}

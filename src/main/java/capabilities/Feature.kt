/*
 * Features an account may hold, checked one value at a time through Capabilities.hasCapability.
 */
package capabilities

enum class Feature {
    AndroidAuto,
    AtWorkOrBusiness,
    AutomaticNumberPlateRecognition,
    EvCharging,
    ExtendParkingFromNotification,
    ZalveTix,
    ManageAccount,
    ShareReceipt,
    StopParkingAssistance
}

/*
 * Builds the Capabilities an account type gets: Express accounts get no features, while Legacy and
 * Unknown both get the same default list.
 */
package capabilities

fun forAccountType(accountType: AccountType): Capabilities {
    // This when covers every enum value, so a new AccountType value will not compile until it is
    // mapped here.
    return when(accountType) {
        AccountType.Legacy -> defaultCapabilities()
        AccountType.Express -> expressCapabilities()
        AccountType.Unknown -> defaultCapabilities()
    }
}

fun expressCapabilities(): Capabilities {
    // With an empty list, hasCapability returns false for every Feature.
    return Capabilities(
        capabilities = listOf()
    )
}

fun defaultCapabilities(): Capabilities {
    return Capabilities(
        capabilities = listOf(
            Feature.AndroidAuto,
            Feature.AtWorkOrBusiness,
            Feature.AutomaticNumberPlateRecognition,
            Feature.EvCharging,
            Feature.ExtendParkingFromNotification,
            Feature.ZalveTix,
            Feature.ManageAccount,
            Feature.ShareReceipt,
            Feature.StopParkingAssistance
        )
    )
}

package app.signup

/**
 * Method to use for identification.
 */
enum class IdentificationMethod {
    /**
     * Identification through BankID.
     */
    BankID,
    /**
     * Identification by name and address.
     */
    NameAndAddress
}

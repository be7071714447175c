/*
 * Account kinds; forAccountType gives Legacy and Unknown the same default capabilities.
 */
package capabilities

enum class AccountType {
    Legacy,
    Express,
    Unknown
}

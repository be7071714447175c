/*
 * Two account variants; unlike AccountType it has no Legacy or Unknown value.
 */
package capabilities

enum class AccountVariant {
    Default,
    Express
}

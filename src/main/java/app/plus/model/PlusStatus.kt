/*
 * The four Plus membership states; parsePlanType maps backend strings onto them.
 */
package app.plus.model

enum class PlusStatus {
    Plus,
    PlusTrial,
    PlusTrialEnded,
    NoPlus
}

/*
 * Holds a country's display name and flag emoji for the spinner adapter, with equality, hashing
 * and text form all based on both fields, as a data class would have.
 */
package app.onboarding

class CountrySpinnerAdapterItem(val name: String, val flagEmoji: String) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CountrySpinnerAdapterItem) return false
        if (name != other.name) return false
        if (flagEmoji != other.flagEmoji) return false
        return true
    }

    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + flagEmoji.hashCode()
        return result
    }

    override fun toString(): String {
        return "CountrySpinnerAdapterItem(name=$name, flagEmoji=$flagEmoji)"
    }
}

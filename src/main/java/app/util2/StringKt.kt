/*
 * The contract lets callers use the receiver as non-null after a true result.
 */
package app.util2

import kotlin.contracts.ExperimentalContracts
import kotlin.contracts.contract

@OptIn(ExperimentalContracts::class)
internal fun String?.isNotNullOrEmpty(): Boolean {
    contract { returns(true) implies (this@isNotNullOrEmpty != null) }
    return !isNullOrEmpty()
}


/**
 * Trims the ends, then drops every inner plain space; inner tabs stay.
 */
internal fun String.removeSpaces(): String = this.trim().replace(" ", "")

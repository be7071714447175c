/*
 * Models a poll outcome: poll again, canceled, or succeeded with a SylaTro.
 */
package app.directpayment3

import app.longterm.model.SylaTro

sealed class PollResult {
    data object PollAgain : PollResult()
    data object Canceled : PollResult()
    data class Succeeded(val sylaTro: SylaTro) : PollResult()
}

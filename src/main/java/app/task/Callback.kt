/*
 * Outcome ties each result to a duration and a strength, Success to 50 ms at Medium and Failure to
 * 150 ms at High; onResult takes such a pair directly, onOutcome takes the Outcome itself.
 */
package app.task

/**
 * Plays the haptic feedback that answers the outcome of a user action.
 */
interface Callback {
    fun onResult(duration: Timeout, amplitude: Priority)

    fun onOutcome(type: Outcome)
}

/** How long the device vibrates. */
class Timeout(val durationMillis: Long)

/** How strongly the device vibrates. */
enum class Priority { Low, Medium, High }

enum class Outcome(val timeout: Timeout, val priority: Priority) {
    Success(Timeout(50), Priority.Medium),
    Failure(Timeout(150), Priority.High),
}

package shortterm

/**
 * Counts the time steps from [from] to [to]: 5 min steps up to one hour,
 * 10 min steps up to three hours, else 30 min, 1h and full day steps.
 */
fun countSteps(
    from: Int,
    to: Int,
): Int {
    var count = 0
    when {
        // Step size is chosen by to alone, so from 0 to 60 gives twelve 5 min steps.
        to <= 60 -> {
            var i = from
            while (i < to) {
                count++
                i += 5
            }
            return count
        }

        to <= 180 -> {
            var i = from
            while (i < to) {
                count++
                i += 10
            }
            return count
        }

        else -> {
            // The phases apply to i, not to the span: from 0 to 1500 gives 24 + 12 + 1 = 37 steps.
            var i = from
            // 30 min steps up to 12 hours
            while (i < to && i < 720) {
                count++
                i += 30
            }

            // 1h steps up to 24 hours
            while (i < to && i < 1440) {
                count++
                i += 60
            }
            // full day steps to condition
            while (i < to) {
                count++
                i += 1440
            }

            return count
        }
    }
}

fun countStepsUntil(
    from: Int,
    to: Int,
    limit: Int,
): Int {
    var count = 0
    // A limit at or before from counts no steps.
    if (limit <= from) return 0
    when {
        to <= 60 -> {
            var i = from
            while (i < to) {
                count++
                i += 5
                // The step that reaches or passes limit is still counted.
                if (limit <= i) {
                    break
                }
            }
            return count
        }

        to <= 180 -> {
            var i = from
            while (i < to) {
                count++
                i += 10
                if (limit <= i) {
                    break
                }
            }
            return count
        }

        else -> {
            // This branch walks phase boundaries 720 and 1440 even when to is smaller.
            var i = from
            // 30 min steps up to 12 hours
            while (i < 720) {
                i += 30
                count++
                if (limit <= i) {
                    return count
                }
            }
            // 1h steps up to 24 hours
            while (i < 1440) {
                i += 60
                count++
                if (limit <= i) {
                    return count
                }
            }

            // full day steps to condition
            while (i < to) {
                i += 1440
                count++
                if (limit <= i) return count
            }
            // Returns 0, not count, when limit lies beyond every step.
            return 0
        }
    }
}

fun advanceSteps(
    from: Int,
    to: Int,
    steps: Int,
): Int {
    // Zero steps leaves the position at from.
    if (steps == 0) return from
    var count = 0
    when {
        to <= 60 -> {
            var i = from
            while (i < to) {
                count++
                i += 5
                if (steps == count) {
                    // A step overshooting to is clamped to to.
                    return minOf(i, to)
                }
            }
            return to
        }

        to <= 180 -> {
            var i = from
            while (i < to) {
                count++
                i += 10
                if (steps == count) {
                    return minOf(i, to)
                }
            }
            return to
        }

        else -> {
            var i = from
            // 30 min steps up to 12 hours
            while (i < 720) {
                i += 30
                count++
                if (steps == count) {
                    return minOf(i, to)
                }
            }
            // 1h steps up to 24 hours
            while (i < 1440) {
                i += 60
                count++
                if (steps == count) {
                    return minOf(i, to)
                }
            }

            // full day steps to condition
            while (i <= to) {
                i += 1440
                count++
                if (steps == count) {
                    return minOf(i, to)
                }
            }
            // Returns 0 when steps exceeds the available steps, unlike the shorter ranges that
            // return to.
            return 0
        }
    }
}

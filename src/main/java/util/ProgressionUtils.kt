package util

/**
 * Computes the distance from [to] to [from] on a number line where numbers wrap around after
 * repeating every [step].
 */
private fun progressionDistance(from: Int, to: Int, step: Int): Int {
  // Example: from 7, to 2, step 3 gives floorMod(1 - 2, 3) = 2.
  return floorMod(floorMod(from, step) - floorMod(to, step), step)
}

/**
 * Computes the distance from [to] to [from] on a number line where numbers wrap around after
 * repeating every [step].
 */
private fun progressionDistance(from: Long, to: Long, step: Long): Long {
  return floorMod(floorMod(from, step) - floorMod(to, step), step)
}

/** Computes x mod y where the result is always non-negative and less than y. */
private fun floorMod(x: Int, y: Int): Int {
  // Kotlin's % keeps the dividend's sign, for example -1 % 3 is -1, so a negative result is
  // shifted up by y.
  val r = x % y
  return if (r < 0) r + y else r
}

/** Computes x mod y where the result is always non-negative and less than y. */
private fun floorMod(x: Long, y: Long): Long {
  val r = x % y
  return if (r < 0) r + y else r
}

/**
 * Computes the final element matched by a progression from [from] to [to] with the given
 * [step].
 */
fun getProgressionLastElement(from: Int, to: Int, step: Int): Int {
  // Example: from 1, to 10, step 3 gives 10 - distance(10, 1, 3) = 10 - 0 = 10; with to 9 it gives
  // 9 - 2 = 7.
  return when {
    step > 0 -> if (from >= to) to else to - progressionDistance(to, from, step)
    // Example: from 10, to 1, step -3 gives 1 + distance(10, 1, 3) = 1 + 0 = 1.
    step < 0 -> if (from <= to) to else to + progressionDistance(from, to, -step)
    else -> throw IllegalArgumentException("Step is zero.")
  }
}

/**
 * Computes the final element matched by a progression from [from] to [to] with the given
 * [step].
 */
fun getProgressionLastElement(from: Long, to: Long, step: Long): Long {
  return when {
    step > 0 -> if (from >= to) to else to - progressionDistance(to, from, step)
    step < 0 -> if (from <= to) to else to + progressionDistance(from, to, -step)
    else -> throw IllegalArgumentException("Step is zero.")
  }
}

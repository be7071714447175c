/*
 * Forwards both nextInt calls to the Random a subclass returns from getRandom.
 */
package random

import java.util.Random

abstract class RandomBase : RandomSource() {
    override fun nextInt(): Int =
            getRandom().nextInt()

    override fun nextInt(bound: Int): Int =
            getRandom().nextInt(bound)

    abstract fun getRandom(): Random
}

/*
 * Gives each thread its own Random, created on first getRandom call, so threads share none.
 */
package random

import java.util.Random

class ThreadLocalRandomSource : RandomBase() {
    private class RandomHolder : ThreadLocal<Random>() {
        override fun initialValue(): Random =
                Random()
    }

    private val randomHolder = RandomHolder()

    override fun getRandom(): Random =
            randomHolder.get()
}

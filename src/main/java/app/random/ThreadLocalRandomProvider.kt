/*
 * Gives RandomBase the calling thread's ThreadLocalRandom each time getRandom is called.
 */
package app.random

import random.RandomBase
import java.util.Random
import java.util.concurrent.ThreadLocalRandom

class ThreadLocalRandomProvider : RandomBase() {

    override fun getRandom(): Random {
        return ThreadLocalRandom.current()
    }
}

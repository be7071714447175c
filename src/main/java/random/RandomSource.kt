/*
 * An integer random source whose serializable companion forwards both calls to one default
 * generator made once through SuppressionHelperHolder.
 */
package random

import java.io.Serializable
import util.SuppressionHelperHolder

abstract class RandomSource {
    companion object DelegatingRandom : RandomSource(), Serializable {
        private val delegate = SuppressionHelperHolder.helper.createDefaultRandom()

        override fun nextInt() =
                delegate.nextInt()

        override fun nextInt(bound: Int) =
                delegate.nextInt(bound)
    }

    abstract fun nextInt(): Int
    abstract fun nextInt(bound: Int): Int
}

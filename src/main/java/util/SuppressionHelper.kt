/*
 * Adds a suppressed exception to a cause through a Throwable.addSuppressed found by reflection,
 * and supplies the default random source. Both methods are open, so subclasses can replace them.
 */
package util

import java.lang.reflect.Method
import random.RandomSource
import random.ThreadLocalRandomSource

open class SuppressionHelper {
  open fun addSuppressed(cause: Throwable, exception: Throwable) {
    // If no matching method was found, the call does nothing.
    ThrowableMethods.addSuppressedMethod?.invoke(cause, exception)
  }

  private object ThrowableMethods {
    val getSuppressedMethod: Method?
    val addSuppressedMethod: Method?

    init {
      val methods = Throwable::class.java.methods
      getSuppressedMethod = methods.firstOrNull { it.name == "getSuppressed" }
      // Picks the overload whose last parameter type is Throwable.
      addSuppressedMethod = methods.firstOrNull {
        it.name == "addSuppressed" && it.parameterTypes.last() == Throwable::class.java
      }
    }
  }

  open fun createDefaultRandom(): RandomSource {
    return ThreadLocalRandomSource()
  }
}

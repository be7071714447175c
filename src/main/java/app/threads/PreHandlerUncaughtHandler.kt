package app.threads

import android.os.Build
import java.lang.reflect.Method
import java.lang.reflect.Modifier
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class PreHandlerUncaughtHandler : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
    /**
     * Holds `this` as a marker for "not looked up yet". After the first lookup it holds the found
     * Method or null, and later calls reuse that cached result.
     */
    @Volatile
    private var preHandler: Any? = this

    private fun getPreHandler(): Method? {
        val value = preHandler
        if (value !== this) return value as? Method
        val invoke = try {
            val method = Thread::class.java.getDeclaredMethod("getUncaughtExceptionPreHandler")
            if (
                Modifier.isPublic(method.modifiers) && Modifier.isStatic(method.modifiers)
            ) method else null
        } catch (e: Throwable) { null }// Unable to find/access the method, ignore
        preHandler = invoke
        return invoke
    }

    /**
     * Passes coroutine exceptions to the platform's uncaught-exception pre-handler. The handler is
     * found through a reflected public static Thread method, and a missing method or a non-handler
     * result means nothing is called.
     */
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // The pre-handler is only consulted on API 26 and 27.
        if (Build.VERSION.SDK_INT !in Build.VERSION_CODES.O until Build.VERSION_CODES.P) return
        // The method is static, so it is invoked with a null receiver.
        val preHandler = getPreHandler()?.invoke(null)
        val handler = preHandler as? Thread.UncaughtExceptionHandler
        handler?.uncaughtException(Thread.currentThread(), exception)
    }
}

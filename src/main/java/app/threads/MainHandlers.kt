package app.threads

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import kotlinx.coroutines.android.HandlerDispatcher
import kotlinx.coroutines.android.asCoroutineDispatcher

/**
 * Returns a [Handler] for the given [looper].
 *
 * When [async] is set, an asynchronous handler is created if the platform allows it;
 * otherwise a plain handler is returned.
 */
fun createHandler(looper: Looper, async: Boolean): Handler {
    if (!async) return Handler(looper)

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        // Handler.createAsync() is looked up reflectively.
        return Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java).invoke(null, looper) as Handler
    }

    // Only NoSuchMethodException falls back to a plain handler; other reflection errors reach the
    // caller.
    try {
        // Below API 28 the hidden constructor is the only way to create an async handler.
        return Handler::class.java.getDeclaredConstructor(
            Looper::class.java, Handler.Callback::class.java, Boolean::class.javaPrimitiveType
        ).newInstance(looper, null, true)
    } catch (ignored: NoSuchMethodException) {
        // Hidden constructor absent. Fall back to non-async constructor.
        return Handler(looper)
    }
}

@Volatile
private var choreographer: Choreographer? = null

@JvmField
val mainHandler: HandlerDispatcher? = try {
    // Any failure while creating the handler leaves mainHandler null instead of failing this
    // file's initialization.
    createHandler(Looper.getMainLooper(), true).asCoroutineDispatcher()
} catch (t: Throwable) { null }

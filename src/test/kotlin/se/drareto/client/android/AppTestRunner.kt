/*
 * Runs each test under Robolectric with extra steps before and after it. Before the test, it sets
 * a default uncaught-exception handler that only logs. It also makes the sandbox's test
 * environment install the manifest's content providers, using reflection to reach both the
 * environment's setter and later the library statics. After the test, it drains the main looper
 * first. Then it empties AppCompat's delegate set, stops WorkManager's executors and clears the
 * WorkManager and androidx.startup singletons, so the next test's application builds its own.
 */
package se.drareto.client.android

import org.junit.runners.model.FrameworkMethod
import org.robolectric.RobolectricTestRunner
import org.robolectric.internal.AndroidSandbox
import org.robolectric.internal.bytecode.Sandbox
import java.lang.reflect.Method
import java.util.concurrent.ExecutorService
import java.util.concurrent.TimeUnit

/**
 * Robolectric, but with the manifest's content providers installed before the application's
 * onCreate, as a device does (FirebaseInitProvider starts Firebase there), and with a default
 * uncaught-exception handler, as the platform has one: Crashlytics hands uncaught exceptions on to
 * it, and with none it ends the process (Firebase Sessions' service binding fails here).
 */
class AppTestRunner(testClass: Class<*>) : RobolectricTestRunner(testClass) {
    override fun beforeTest(sandbox: Sandbox, method: FrameworkMethod, bootstrappedMethod: Method) {
        // This is set before super.beforeTest, which sets up the test's application, so the
        // handler is already in place while the application starts.
        Thread.setDefaultUncaughtExceptionHandler { thread, e -> System.err.println("Uncaught in ${thread.name}: $e") }
        // The cast holds only for AndroidSandbox. Any other sandbox type throws ClassCastException
        // before the test starts.
        val environment = (sandbox as AndroidSandbox).testEnvironment
        // The setter is looked up by name on the environment's runtime class. It has to run before
        // super.beforeTest, because that is where the application and its providers are set up.
        environment.javaClass.getMethod("setInstallContentProviders", Boolean::class.java).invoke(environment, true)
        super.beforeTest(sandbox, method, bootstrappedMethod)
    }

    /**
     * Work that a test leaves running (a late server answer, a screen change) posts to the main
     * looper: it runs here, in the test's own application, rather than in the next test's.
     */
    override fun afterTest(method: FrameworkMethod, bootstrappedMethod: Method) {
        // ShadowLooper is loaded through the test method's class loader, which is the sandbox's
        // instrumenting loader. The call therefore reaches the sandbox's copy of the class, not
        // the runner's.
        val idle = bootstrappedMethod.declaringClass.classLoader.loadClass("org.robolectric.shadows.ShadowLooper")
            .getMethod("idleMainLooper", Long::class.java, TimeUnit::class.java)
        // Each round sleeps 10 ms of real time so that background threads can post, then runs the
        // main looper over 100 ms of looper time. Twenty rounds give about 200 ms of real time and
        // advance the looper clock 2 s, so posts delayed up to that also run.
        repeat(20) {
            Thread.sleep(10)
            idle.invoke(null, 100L, TimeUnit.MILLISECONDS)
        }
        // AppCompat keeps each activity's delegate in a static set; this test's activities leave it,
        // so that a later test's night-mode change recreates none of them.
        val delegates = bootstrappedMethod.declaringClass.classLoader.loadClass("androidx.appcompat.app.AppCompatDelegate")
            .getDeclaredField("sActivityDelegates").apply { isAccessible = true }.get(null) as MutableCollection<*>
        // The set is cleared while holding its own monitor, so the clear does not interleave with
        // code that synchronizes on the same set.
        synchronized(delegates) { delegates.clear() }
        // androidx.startup and WorkManager keep their instances in statics, which outlive this test's
        // application: a later test's app would get this test's WorkManager, which schedules its work
        // (Braintree's analytics) in this torn-down app. They are let go here (the WorkManager's threads
        // stopped), so that the next test's app start sets up a WorkManager of its own.
        val workManager = bootstrappedMethod.declaringClass.classLoader.loadClass("androidx.work.impl.WorkManagerImpl")
        // getInstance gives null when this test created no WorkManager; then no executors are shut
        // down. Its statics are still cleared below either way.
        workManager.getMethod("getInstance").invoke(null)?.let { instance ->
            val configuration = workManager.getMethod("getConfiguration").invoke(instance)
            // Only executors that are ExecutorService instances are shut down. After shutdown they
            // accept no new tasks.
            listOf("getExecutor", "getTaskExecutor").forEach { (configuration.javaClass.getMethod(it).invoke(configuration) as? ExecutorService)?.shutdown() }
        }
        // Both static instance fields are nulled, so only the next application start initializes a
        // WorkManager again.
        listOf("sDefaultInstance", "sDelegatedInstance").forEach { workManager.getDeclaredField(it).apply { isAccessible = true }.set(null, null) }
        // Without its instance, the next application start creates a new AppInitializer and runs
        // its initializers afresh.
        bootstrappedMethod.declaringClass.classLoader.loadClass("androidx.startup.AppInitializer")
            .getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
        super.afterTest(method, bootstrappedMethod)
    }
}

/*
 * Provides the Firebase Performance RemoteConfigManager for a PerfDependencies module. get() and
 * the static provideRemoteConfigManager both go through the module's getter, which calls
 * RemoteConfigManager.getInstance() each time instead of storing a value.
 */
package app.perf.inject;

import com.google.firebase.perf.config.RemoteConfigManager;

public final class RemoteConfigManagerFactory implements t4.a_2 {
    private final PerfDependencies module;

    public RemoteConfigManagerFactory(PerfDependencies module) {
        this.module = module;
    }

    public static RemoteConfigManagerFactory create(PerfDependencies module) {
        return new RemoteConfigManagerFactory(module);
    }

    public static RemoteConfigManager provideRemoteConfigManager(PerfDependencies module) {
        return p4.b_2.c(module.getRemoteConfigManager(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public RemoteConfigManager get() {
        return provideRemoteConfigManager(module);
    }
}

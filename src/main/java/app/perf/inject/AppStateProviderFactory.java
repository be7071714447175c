/*
 * Hands out the r3.b_2 of i_2 stored in a PerfDependencies module. A factory instance's get() and
 * the static provideAppStateProvider take the same route and read the module on each call.
 */
package app.perf.inject;

import j1.i_2;

public final class AppStateProviderFactory implements t4.a_2 {
    private final PerfDependencies module;

    public AppStateProviderFactory(PerfDependencies module) {
        this.module = module;
    }

    public static AppStateProviderFactory create(PerfDependencies module) {
        return new AppStateProviderFactory(module);
    }

    public static r3.b_2<i_2> provideAppStateProvider(PerfDependencies module) {
        // Returns whatever p4.b_2.c gives back for the module's value and this message.
        return p4.b_2.c(module.getAppStateProvider(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public r3.b_2<i_2> get() {
        return provideAppStateProvider(module);
    }
}

/*
 * Supplies the r3.b_2 of remote-config c_2 that was given to the PerfDependencies constructor. A
 * factory instance is bound to one module through create or its constructor, and get() forwards to
 * the static provideRemoteConfigProvider.
 */
package app.perf.inject;

public final class RemoteConfigProviderFactory implements t4.a_2 {
    private final PerfDependencies module;

    public RemoteConfigProviderFactory(PerfDependencies module) {
        this.module = module;
    }

    public static RemoteConfigProviderFactory create(PerfDependencies module) {
        return new RemoteConfigProviderFactory(module);
    }

    public static r3.b_2<com.google.firebase.remoteconfig.c_2> provideRemoteConfigProvider(PerfDependencies module) {
        return p4.b_2.c(module.getRemoteConfigProvider(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public r3.b_2<com.google.firebase.remoteconfig.c_2> get() {
        return provideRemoteConfigProvider(module);
    }
}

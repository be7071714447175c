/*
 * Exposes the config resolver of a PerfDependencies module. get() delegates to the static
 * provideConfigResolver, so each call asks the module anew and the factory keeps nothing.
 */
package app.perf.inject;

public final class ConfigResolverFactory implements t4.a_2 {
    private final PerfDependencies module;

    public ConfigResolverFactory(PerfDependencies module) {
        this.module = module;
    }

    public static ConfigResolverFactory create(PerfDependencies module) {
        return new ConfigResolverFactory(module);
    }

    public static com.google.firebase.perf.config.a_2 provideConfigResolver(PerfDependencies module) {
        // The module obtains this value from the static a_2.g() rather than from a stored field.
        return p4.b_2.c(module.getConfigResolver(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public com.google.firebase.perf.config.a_2 get() {
        return provideConfigResolver(module);
    }
}

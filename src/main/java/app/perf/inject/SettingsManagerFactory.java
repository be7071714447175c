/*
 * Returns the s3.e_2 stored in a PerfDependencies module, either from a factory instance's get()
 * or from the static provideSettingsManager, which reads the module's field on every call.
 */
package app.perf.inject;

public final class SettingsManagerFactory implements t4.a_2 {
    private final PerfDependencies module;

    public SettingsManagerFactory(PerfDependencies module) {
        this.module = module;
    }

    public static SettingsManagerFactory create(PerfDependencies module) {
        return new SettingsManagerFactory(module);
    }

    public static s3.e_2 provideSettingsManager(PerfDependencies module) {
        return p4.b_2.c(module.getSettingsManager(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public s3.e_2 get() {
        return provideSettingsManager(module);
    }
}

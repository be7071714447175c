/*
 * Returns the O2.f_2 object passed into the PerfDependencies constructor, either through the
 * static provideFirebaseApp or through an instance bound to one module by create.
 */
package app.perf.inject;

public final class FirebaseAppFactory implements t4.a_2 {
    private final PerfDependencies module;

    public FirebaseAppFactory(PerfDependencies module) {
        this.module = module;
    }

    public static FirebaseAppFactory create(PerfDependencies module) {
        return new FirebaseAppFactory(module);
    }

    public static O2.f_2 provideFirebaseApp(PerfDependencies module) {
        return p4.b_2.c(module.getFirebaseApp(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public O2.f_2 get() {
        return provideFirebaseApp(module);
    }
}

/*
 * Hands out the Firebase Performance SessionManager through a PerfDependencies module. The module
 * calls SessionManager.getInstance() on each request, so neither the factory nor the module keeps
 * a reference to it.
 */
package app.perf.inject;

import com.google.firebase.perf.session.SessionManager;

public final class SessionManagerFactory implements t4.a_2 {
    private final PerfDependencies module;

    public SessionManagerFactory(PerfDependencies module) {
        this.module = module;
    }

    public static SessionManagerFactory create(PerfDependencies module) {
        return new SessionManagerFactory(module);
    }

    public static SessionManager provideSessionManager(PerfDependencies module) {
        return p4.b_2.c(module.getSessionManager(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public SessionManager get() {
        return provideSessionManager(module);
    }
}

/*
 * Holds what the factories in this package hand out, and each factory calls exactly one of its
 * package-private getters. Four values are fixed by the constructor and returned as stored. The
 * config resolver, RemoteConfigManager and SessionManager are not stored; they are fetched from
 * static accessors every time their getter runs.
 */
package app.perf.inject;

import com.google.firebase.perf.config.RemoteConfigManager;
import com.google.firebase.perf.session.SessionManager;

import j1.i_2;

public class PerfDependencies {
    private final O2.f_2 firebaseApp;
    private final s3.e_2 settingsManager;
    private final r3.b_2<com.google.firebase.remoteconfig.c_2> remoteConfigProvider;
    private final r3.b_2<i_2> appStateProvider;

    public PerfDependencies(O2.f_2 firebaseApp, s3.e_2 settingsManager,
                           r3.b_2<com.google.firebase.remoteconfig.c_2> remoteConfigProvider,
                           r3.b_2<i_2> appStateProvider) {
        this.firebaseApp = firebaseApp;
        this.settingsManager = settingsManager;
        this.remoteConfigProvider = remoteConfigProvider;
        this.appStateProvider = appStateProvider;
    }

    /**
     * Not cached: every call goes to the static a_2.g().
     */
    com.google.firebase.perf.config.a_2 getConfigResolver() {
        return com.google.firebase.perf.config.a_2.g();
    }

    O2.f_2 getFirebaseApp() {
        return firebaseApp;
    }

    s3.e_2 getSettingsManager() {
        return settingsManager;
    }

    r3.b_2<com.google.firebase.remoteconfig.c_2> getRemoteConfigProvider() {
        return remoteConfigProvider;
    }

    /**
     * Fetched on each call; this module never holds the instance.
     */
    RemoteConfigManager getRemoteConfigManager() {
        return RemoteConfigManager.getInstance();
    }

    SessionManager getSessionManager() {
        return SessionManager.getInstance();
    }

    r3.b_2<i_2> getAppStateProvider() {
        return appStateProvider;
    }
}

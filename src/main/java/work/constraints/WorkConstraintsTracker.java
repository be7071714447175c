/*
 * Combines seven constraint controllers covering battery, network, storage and idle state, and
 * relays their reports to a single callback. Controllers call this object as their listener.
 * onConstraintsMet keeps only the ids that no controller still blocks, while onConstraintsNotMet
 * forwards ids unchanged. replaceWorkSpecs hands a new work set to every controller, and reset
 * clears them. One private lock guards all public methods, so filtering, replacement and reset
 * never interleave.
 */
package work.constraints;

import controllers.BatteryChargingController;
import controllers.BatteryNotLowController;
import controllers.ConstraintController;
import controllers.NetworkController;
import controllers.NetworkNotRoamingController;
import controllers.NetworkUnmeteredController;
import controllers.StorageNotLowController;
import controllers.SystemIdleController;

import model.WorkSpec;

import executor.TaskExecutor;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import logging.Logger;

public class WorkConstraintsTracker implements ConstraintController.ConstraintListener {

    private static final String TAG = Logger.tagWithPrefix("WorkConstraintsTracker");

    private final WorkConstraintsCallback callback;
    /**
     * Fixed at construction. When several controllers block the same id, the order only decides
     * which one is named in the log.
     */
    private final ConstraintController<?>[] constraintControllers;
    /**
     * A private lock object, rather than this, so outside code cannot hold it while controllers
     * report.
     */
    private final Object lock;

    public WorkConstraintsTracker(@NonNull Context context,
                                  @NonNull TaskExecutor taskExecutor,
                                  @NonNull WorkConstraintsCallback callback) {

        // Controllers receive the application context rather than the caller's possibly
        // short-lived one.
        Context appContext = context.getApplicationContext();
        this.callback = callback;

        constraintControllers = new ConstraintController<?>[]{
                new BatteryNotLowController(appContext, taskExecutor),
                new BatteryChargingController(appContext, taskExecutor),
                new NetworkController(appContext, taskExecutor),
                new StorageNotLowController(appContext, taskExecutor),
                new NetworkNotRoamingController(appContext, taskExecutor),
                new NetworkUnmeteredController(appContext, taskExecutor),
                new SystemIdleController(appContext, taskExecutor)
        };
        lock = new Object();
    }

    @Override
    public void onConstraintsMet(@NonNull List<String> workSpecIds) {
        synchronized (lock) {
            // One controller reporting its constraint met says nothing about the others, so each
            // id is rechecked against all of them. For example, an id whose network constraint is
            // met while the battery is still low stays out of this list.
            List<String> constrained = new ArrayList<>();
            for(String workSpecId :workSpecIds) {
                if (isConstrained(workSpecId)) {
                    Logger.get().debug(TAG,
                            String.format("Constraints met for %s", workSpecId));
                    constrained.add(workSpecId);
                }
            }
            // Guards against a callback passed in as null despite the annotation.
            if (callback != null) {
                callback.onConstraintsMet(constrained);
            }
        }
    }

    @Override
    public void onConstraintsNotMet(@NonNull List<String> workSpecIds) {
        synchronized (lock) {
            if (callback != null) {
                // Ids are forwarded unfiltered, because a single failing controller is enough to
                // block the work.
                callback.onConstraintsNotMet(workSpecIds);
            }
        }
    }

    /**
     * @param workSpecId The {@link WorkSpec} identifier to check
     * @return {@code true} If all the constraints are met for the given {@code workSpecId}
     */
    public boolean isConstrained(@NonNull String workSpecId) {
        synchronized (lock) {
            // Despite the name, the result is true only when no controller constrains the id,
            // meaning all constraints are met. The loop returns false at the first controller that
            // still blocks it.
            for (ConstraintController<?> constraintController : constraintControllers) {
                if (constraintController.isConstrained(workSpecId)) {
                    Logger.get().debug(TAG,
                            String.format("Work %s constrained by %s", workSpecId,
                                    constraintController.getClass().getSimpleName()));
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * Replaces the set of {@link WorkSpec}s that needs constraint tracking.
     * @param workSpecs The new iterable of {@link WorkSpec}s to track.
     */
    public void replaceWorkSpecs(@NonNull Iterable<WorkSpec> workSpecs) {
        synchronized (lock) {
            // Listeners are detached first so controllers updating their work sets cannot report
            // into this tracker against a partly replaced state. The same thread holding the lock
            // could otherwise re-enter it.
            for(ConstraintController<?> controller: constraintControllers) {
                controller.setCallback(null);
            }

            for(ConstraintController<?>controller: constraintControllers) {
                controller.replaceWorkSpecs(workSpecs);
            }

            // Listeners are reattached only after every controller holds the new set.
            for(ConstraintController<?>controller: constraintControllers) {
                controller.setCallback(this);
            }
        }
    }

    /**
     * Resets the all existing {@link WorkSpec}s being tracked for constraints.
     */
    public void reset() {
        // Holding the lock keeps a reset from interleaving with replacement or with filtering of
        // reported ids.
        synchronized (lock) {
            for (ConstraintController<?> controller : constraintControllers) {
                controller.reset();
            }
        }
    }
}

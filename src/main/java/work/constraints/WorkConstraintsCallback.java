package work.constraints;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * A class which is notified when constraints are met.
 */
public interface WorkConstraintsCallback {

    /**
     * Communicates which WorkSpec Ids have their prerequisites met.
     *
     * @param workSpecIds The {@link List} of WorkSpec Ids that have their
     *                    prerequisites met
     */
    void onConstraintsMet(@NonNull List<String> workSpecIds);

    /**
     * Communicates which WorkSpec Ids that have their prerequisites not met.
     *
     * @param workSpecIds The {@link List} of WorkSpec Ids that don't have their
     *                    prerequisites met
     */
    void onConstraintsNotMet(@NonNull List<String> workSpecIds);
}

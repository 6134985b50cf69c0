// Stands for androidx.work.Constraints (work 2.7.1): it wraps the real constraints; Builder is Constraints.Builder.
package constraints;

import androidx.work.Constraints;
import androidx.work.NetworkType;

/**
 * What a work needs before it may run.
 */
public class JobConstraints {

    /** The real constraints. */
    public final Constraints constraints;

    /**
     * Only the network type is carried over from the builder; every other Constraints setting
     * keeps the androidx default.
     */
    public JobConstraints(Builder builder) {
        this.constraints = new Constraints.Builder()
                .setRequiredNetworkType(builder.requiredNetworkType)
                .build();
    }

    /** Collects the constraints; no network is required unless set. */
    public static class Builder {
        /**
         * NOT_REQUIRED by default, so a work built from an untouched Builder may run with no
         * network at all.
         */
        public NetworkType requiredNetworkType = NetworkType.NOT_REQUIRED;
    }
}

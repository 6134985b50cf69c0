package com.google.android.datatransport.runtime.scheduling.jobscheduling;

// Stand-in for Google datatransport's SchedulerConfig (obfuscated c) (SDK not served by any registry): only what the app's files call.
public class c_2 {
    /** A priority's upload timing (obfuscated c.a). */
    public abstract static class a_2 {
        /** A builder of the timing (obfuscated c.a.a: b delta, c maximum delay, a build). */
        public static a_3 a() {
            return new com.google.android.datatransport.runtime.scheduling.jobscheduling.b_2.b_3();
        }

        public abstract static class a_3 {
            public long delta;
            public long maxAllowedDelay;

            public a_3 b(long delta) {
                this.delta = delta;
                return this;
            }

            public a_3 c(long maxAllowedDelay) {
                this.maxAllowedDelay = maxAllowedDelay;
                return this;
            }

            public abstract a_2 a();
        }
    }

    /** Scheduling conditions (obfuscated c.b). */
    public enum b_2 {
        NETWORK_UNMETERED, DEVICE_IDLE
    }
}

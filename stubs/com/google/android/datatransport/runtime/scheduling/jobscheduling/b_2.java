package com.google.android.datatransport.runtime.scheduling.jobscheduling;

// Stand-in for Google datatransport's AutoValue_SchedulerConfig_ConfigValue (obfuscated b) (SDK not served by any registry): only what the app's files call.
public class b_2 extends c_2.a_2 {
    public final long delta;
    public final long maxAllowedDelay;
    public final java.util.Set<c_2.b_2> flags;

    b_2(long delta, long maxAllowedDelay, java.util.Set<c_2.b_2> flags) {
        this.delta = delta;
        this.maxAllowedDelay = maxAllowedDelay;
        this.flags = flags;
    }

    /** Its builder (obfuscated b.b; c the flags). */
    public static class b_3 extends c_2.a_2.a_3 {
        public java.util.Set<c_2.b_2> c = java.util.Collections.emptySet();

        @Override
        public c_2.a_2 a() {
            // Unset delays build as 0; AutoValue's builder throws IllegalStateException instead.
            return new b_2(delta, maxAllowedDelay, c);
        }
    }
}

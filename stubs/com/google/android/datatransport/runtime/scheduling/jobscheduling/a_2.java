package com.google.android.datatransport.runtime.scheduling.jobscheduling;

// Stand-in for Google datatransport's AutoValue_SchedulerConfig (obfuscated a) (SDK not served by any registry): only what the app's files call.
public class a_2 {
    public final Object clock;
    public final java.util.Map<?, c_2.a_2> values;

    public a_2(Object clock, java.util.Map<?, c_2.a_2> values) {
        this.clock = clock;
        this.values = values;
    }
}

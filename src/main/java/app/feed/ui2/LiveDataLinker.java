/*
 * Links a LiveData source into a MediatorLiveData, so each value emitted while dest is active goes
 * to a ResultObserver built from results and type.
 */
package app.feed.ui2;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import java.util.Objects;

import viewmodel.ResultObserver;

public final class LiveDataLinker {
    public static void linkSource(MediatorLiveData dest, MediatorLiveData results, int type, LiveData source) {
        // Fails at once on a null dest.
        Objects.requireNonNull(dest);
        dest.addSource(source, new ResultObserver(
                results, type));

    }

    /** Same as linkSource: each value from source is set on results. */
    public static void link(MediatorLiveData dest, MediatorLiveData results, int type, LiveData source) {
        linkSource(dest, results, type, source);
    }
}

/*
 * Holds a wall clock, an uptime clock, event storage and a task scheduler, and keeps one
 * process-wide component from which the runtime is obtained. initialize must run before
 * getInstance, which otherwise throws. newTransport turns a backend destination into a transport
 * source tagged with the backend name cct, its extras and its supported formats.
 */
package transport;

import android.content.Context;

import java.util.Collections;
import java.util.Objects;
import java.util.Set;

import api.TransportSource;
import api.WireFormat;
import destination.BackendDestination;
import app.dispatch.TaskRunnable;
import storage.EventStorage;
import time.TimeSource;
import work.TaskScheduler;
import work.WorkSetup;

public class TransportRuntime implements TransportInternal {
    public final TimeSource wallClock;
    public final TimeSource uptimeClock;
    public final EventStorage store;
    public final TaskScheduler scheduler;
    /**
     * volatile lets the unsynchronized first check in initialize and the read in getInstance see a
     * fully built component.
     */
    public static volatile TransportComponent instance;

    public TransportRuntime(TimeSource clock, TimeSource uptime, EventStorage storage, TaskScheduler task, WorkSetup upload) {
        wallClock = clock;
        uptimeClock = uptime;
        store = storage;
        scheduler = task;
        // The work setup runs on its own executor.
        upload.executor.execute(new TaskRunnable(upload));
    }


    public static TransportRuntime getInstance() {
        // Reading the field once keeps the null check and the provider lookup on the same value.
        TransportComponent transportComponent = instance;
        if (transportComponent == null) {
            throw new IllegalStateException("Not initialized!");
        } else
            return ((TransportComponentImpl) transportComponent).runtimeProvider.get();
    }

    public static void initialize(Context context) {
        if (instance == null) {
            synchronized (TransportRuntime.class) {
                if (instance == null) {
                    Objects.requireNonNull(context);
                    instance = new TransportComponentImpl(context, null);
                }
            }
        }
    }


    public TransportSource newTransport(FeedItem feedItem) {
        Set set;
        // A null feedItem fails this test and gets the proto format, but requireNonNull below then
        // rejects it; a non-null one must also be a BackendDestination or the cast throws.
        if (feedItem instanceof FeedItem) {

            Objects.requireNonNull((BackendDestination) feedItem);
            set = Collections.unmodifiableSet(BackendDestination.formats);
        } else {
            set = Collections.singleton(new WireFormat("proto"));
        }

        PostListFragment.Builder builder = PostListFragment.builder();
        Objects.requireNonNull(feedItem);
        builder.setBackendName("cct");
        PostListFragmentImpl.Builder castBuilder = (PostListFragmentImpl.Builder) builder;
  
        byte[] b = ((BackendDestination) feedItem).getExtras();
        castBuilder.extras = b;
        PostListFragment event = castBuilder.build();
        return new TransportSourceImpl(set, event, this);
    }


}

// Stands for androidx.work.WorkManager (work 2.7.1) under the member names the app calls; it hands on to the real one.
package work;

import androidx.lifecycle.q_2;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.Operation;
import androidx.work.WorkContinuation;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.e_2;
import androidx.work.f_2;
import androidx.work.g_2;
import androidx.work.h_2;

import java.util.ArrayList;
import java.util.List;

/**
 * Schedules the app's works and tells their states.
 */
public abstract class PostRepository {

    /** The real WorkManager. */
    public final WorkManager workManager;

    /**
     * Every method below works on this WorkManager; the subclass decides where it comes from.
     */
    protected PostRepository(WorkManager workManager) {
        this.workManager = workManager;
    }

    /**
     * Starts a unique work under name: policy 1 replaces a work of that name, 2 keeps it, 3
     * appends, 4 appends or replaces (ExistingWorkPolicy in declaration order, counted from 1).
     * The work runs once the result is enqueued.
     */
    public UniqueWork a(String name, int policy, h_2 request) {
        // Only records name, policy and request. No WorkManager call happens until the
        // UniqueWork's a or enqueue runs, so an unused result schedules nothing.
        return new UniqueWork(name, policy, request);
    }

    /** Same as a, for a real one-time request. */
    public UniqueWork a(String name, int policy, OneTimeWorkRequest request) {
        // The one-time request is wrapped in e_2, the type that UniqueWork.a unwraps for
        // non-periodic work.
        return a(name, policy, new e_2(request));
    }

    /** Same as a. */
    public UniqueWork beginUniqueWork(String name, int policy, h_2 request) {
        return a(name, policy, request);
    }

    /** Same as a, for a real one-time request. */
    public UniqueWork beginUniqueWork(String name, int policy, OneTimeWorkRequest request) {
        return a(name, policy, request);
    }

    /** Starts a unique one-time work under name: beginUniqueWork. */
    public WorkContinuation enqueueUnique(String name, ExistingWorkPolicy policy, OneTimeWorkRequest request) {
        // Unlike a, this takes the real policy and returns WorkManager's continuation. That
        // continuation still has to be enqueued before anything runs.
        return workManager.beginUniqueWork(name, policy, request);
    }

    /** Enqueues a unique one-time work under name: enqueueUniqueWork. */
    public Operation enqueueUniqueWork(String name, ExistingWorkPolicy policy, OneTimeWorkRequest request) {
        // Enqueues at once. Under ExistingWorkPolicy.KEEP, an unfinished work of that name stays
        // and this request is dropped.
        return workManager.enqueueUniqueWork(name, policy, request);
    }

    /** Starts a chain with one work: beginWith. */
    public WorkContinuation beginWith(OneTimeWorkRequest request) {
        // The returned continuation is not yet enqueued; enqueue on it is what schedules the work.
        return workManager.beginWith(request);
    }

    /** The states of the works tagged tag, as live values: getWorkInfosByTagLiveData. */
    public q_2<List<g_2>> d(String tag) {
        // Each call makes a fresh q_2, so each caller gets its own conversion of WorkManager's
        // list.
        final q_2<List<g_2>> infos = new q_2<>();
        // Every list WorkManager publishes for the tag is rewrapped into g_2 objects in the same
        // order and handed to k. A null list is handed on as null, not as an empty list.
        infos.l(workManager.getWorkInfosByTagLiveData(tag), list -> {
            if (list == null) {
                infos.k(null);
                return;
            }
            List<g_2> wrapped = new ArrayList<>(list.size());
            for (WorkInfo info : list) {
                wrapped.add(new g_2(info));
            }
            infos.k(wrapped);
        });
        return infos;
    }

    /** Same as d. */
    public q_2<List<g_2>> getWorkInfosByTagLiveData(String tag) {
        // Like the other aliases of d, this builds a new q_2 on every call.
        return d(tag);
    }

    /** Same as d. */
    public q_2<List<g_2>> getWorkInfos(String tag) {
        return d(tag);
    }

    /** Same as d. */
    public q_2<List<g_2>> workInfoByName(String tag) {
        return d(tag);
    }

    /** Same as d. */
    public q_2<List<g_2>> getWorkInfosLiveData(String tag) {
        return d(tag);
    }

    /** Forgets finished works: pruneWork. */
    public Operation e() {
        // Removes WorkManager's records of finished works; the returned Operation completes once
        // the prune is done.
        return workManager.pruneWork();
    }

    /** Same as e. */
    public Operation pruneWork() {
        return e();
    }

    /** Same as e. */
    public Operation prune() {
        return e();
    }

    /** A unique work ready to be enqueued: stands for the WorkContinuation that beginUniqueWork gives. */
    public class UniqueWork {
        /**
         * The fields are fixed at creation, so the same UniqueWork can be enqueued more than once
         * with the same name, policy and request.
         */
        private final String name;
        private final int policy;
        private final h_2 request;

        UniqueWork(String name, int policy, h_2 request) {
            this.name = name;
            this.policy = policy;
            this.request = request;
        }

        /**
         * Enqueues the work: enqueue. A periodic work keeps a running one of its name under
         * policy 2 and replaces it otherwise.
         */
        public Operation a() {
            // A periodic request is told apart by its type. Any other request is cast to e_2, so
            // any other request type throws ClassCastException below.
            if (request instanceof f_2) {
                // Only policy 2 maps to KEEP. Policies 1, 3 and 4 all replace, so an append policy
                // never appends a periodic work.
                ExistingPeriodicWorkPolicy periodicPolicy = policy == 2
                        ? ExistingPeriodicWorkPolicy.KEEP : ExistingPeriodicWorkPolicy.REPLACE;
                return workManager.enqueueUniquePeriodicWork(name, periodicPolicy, ((f_2) request).request);
            }
            // policy - 1 indexes ExistingWorkPolicy's values: policy 3 gives values()[2]. A policy
            // of 0, or one above the enum's size, throws ArrayIndexOutOfBoundsException.
            return workManager.beginUniqueWork(name, ExistingWorkPolicy.values()[policy - 1],
                    ((e_2) request).request).enqueue();
        }

        /** Same as a. */
        public Operation enqueue() {
            return a();
        }
    }
}

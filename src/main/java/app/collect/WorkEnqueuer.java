package app.collect;

import android.content.Context;

import workimpl.RepositoryProvider;

public final class WorkEnqueuer {

    public static void enqueueWork(Context appContext, String contextTag, int targetPriority, androidx.work.e_2 workRequest) {
        // Gets the WorkManager for appContext, then passes tag, priority and request on.
        RepositoryProvider repository = RepositoryProvider.f(appContext);
        repository.a(contextTag, targetPriority, workRequest).a();
    }

    /** Same as enqueueWork: enqueues the request as unique work under contextTag. */
    public static void enqueueUniqueWork(Context appContext, String contextTag, int targetPriority, androidx.work.e_2 workRequest) {
        enqueueWork(appContext, contextTag, targetPriority, workRequest);
    }

    /** Enqueues the one-time request as unique work under contextTag with the given policy. */
    public static void enqueueWork(Context appContext, String contextTag, androidx.work.ExistingWorkPolicy policy, androidx.work.OneTimeWorkRequest workRequest) {
        RepositoryProvider.f(appContext).enqueueUnique(contextTag, policy, workRequest).enqueue();
    }

    /**
     * Enqueues the one-time request as unique work under contextTag: policy 1 replaces, 2 keeps,
     * 3 appends, 4 appends or replaces.
     */
    public static void enqueueUniqueWork(Context appContext, String contextTag, int targetPriority, androidx.work.OneTimeWorkRequest workRequest) {
        enqueueWork(appContext, contextTag, androidx.work.ExistingWorkPolicy.values()[targetPriority - 1], workRequest);
    }

    /** Same as enqueueUniqueWork, for a real one-time request. */
    public static void enqueue(Context appContext, String contextTag, int targetPriority, androidx.work.OneTimeWorkRequest workRequest) {
        enqueueUniqueWork(appContext, contextTag, targetPriority, workRequest);
    }
}

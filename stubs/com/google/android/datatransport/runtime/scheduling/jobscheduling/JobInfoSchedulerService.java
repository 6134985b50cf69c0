package com.google.android.datatransport.runtime.scheduling.jobscheduling;

// Stand-in for Google datatransport's JobInfoSchedulerService: runs no job (SDK not served by any registry): only what the app's files call.
public class JobInfoSchedulerService extends android.app.job.JobService {
    /**
     * Runs no upload; datatransport's service starts one, returning true.
     */
    @Override
    public boolean onStartJob(android.app.job.JobParameters params) {
        return false;
    }

    @Override
    public boolean onStopJob(android.app.job.JobParameters params) {
        return false;
    }
}

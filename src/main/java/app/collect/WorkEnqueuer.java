package app.collect;

import android.content.Context;

import f3.m_2;

public final class WorkEnqueuer {

    public static void enqueueWork(Context appContext, String contextTag, int targetPriority, androidx.work.e_2 workRequest) {
        // Gets the m_2 for appContext, then passes tag, priority and request on.
        m_2 repository = m_2.f(appContext);
        repository.a(contextTag, targetPriority, workRequest).a();
    }
}

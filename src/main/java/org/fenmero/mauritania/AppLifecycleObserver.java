/*
 * Keeps a process-wide static flag of whether the app is visible. The process lifecycle's start
 * event sets it to true and its stop event sets it to false.
 */
package org.fenmero.mauritania;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

public class AppLifecycleObserver implements LifecycleObserver {

    /**
     * Starts false, so code that reads it before the first start event sees the app as in the
     * background.
     */
    public static boolean isInForeground = false;

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onEnterBackground() {
        isInForeground = false;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onEnterForeground() {
        isInForeground = true;
    }
}

/*
 * Holds the listener that case 0 and case 1 of the task runnables call.
 */
package app.dispatch;

import sqlite.EventSource;

public final class EventHolder implements EventSource {
    public AppDatabase2.QueryListener listener;

    public EventHolder() {
    }
}

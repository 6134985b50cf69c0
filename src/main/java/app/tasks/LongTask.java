/*
 * Hands one stored long to the referenced session manager's updatePosition when run, on whichever
 * thread executes it.
 */
package app.tasks;

public final class LongTask implements Runnable {

    public final SessionManager.SessionRef owner;
    public final long value;

    public LongTask(SessionManager.SessionRef owner, long value) {
        this.owner = owner;
        this.value = value;
    }

    @Override
    public final void run() {
        SessionManager.SessionRef ref = this.owner;
        {
            long value = this.value;
            ref.manager.updatePosition(value);
        }
    }
}

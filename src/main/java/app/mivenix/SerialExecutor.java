/*
 * Runs BaseTasks strictly one after another. enqueue marks the task as belonging to this executor
 * and queues it, starting it at once only when nothing is active. When a task finishes,
 * BaseTask.finish clears active and calls runNext.
 */
package app.mivenix;

import java.util.ArrayDeque;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class SerialExecutor implements BaseTask.QueueListener {

  public final ArrayDeque<BaseTask> pending;
  public final ThreadPoolExecutor executor;
  public BaseTask active;

  public SerialExecutor() {
    pending = new ArrayDeque<>();
    active = null;
    LinkedBlockingQueue<Runnable> linkedBlockingQueue = new LinkedBlockingQueue<>();
    // A single core and maximum thread with an unbounded queue means that even a stray
    // executeOnExecutor call cannot run two tasks at the same time.
    executor = new ThreadPoolExecutor(1, 1, 1, TimeUnit.SECONDS, linkedBlockingQueue);
  }

  public void enqueue(BaseTask task) {
    task.task = this;
    pending.add(task);

    if (active == null) {
      runNext();
    }
  }

  public final void runNext() {
    active = pending.poll();
    if (active != null) {
      active.executeOnExecutor(executor);
    }
  }
}

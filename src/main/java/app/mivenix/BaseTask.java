/*
 * Base for AsyncTasks run through SerialExecutor. The background result is cast to String and
 * given to finish. Subclasses override finish and must call super.finish so the queue moves on.
 */
package app.mivenix;

import android.os.AsyncTask;

public abstract class BaseTask extends AsyncTask {

  public final Owner owner;

  public interface Owner {
  }

  public interface QueueListener {
  }

  public QueueListener task;

  public BaseTask(Owner owner) {
    this.owner = owner;
  }

  @Override
  public void onPostExecute(Object o) {
    finish((String)o);
  }

  public void finish(String result) {
    if (task != null) {
      // Frees the executor and starts the next queued task.
      SerialExecutor executor = (SerialExecutor) task;
      executor.active = null;
      executor.runNext();
    }
  }
}

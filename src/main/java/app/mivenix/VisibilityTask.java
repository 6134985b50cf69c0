/*
 * Shared state for the show and hide tasks: the ids of the sessions to update, the hierarchy JSON,
 * and the cut-off compared with each session's state time.
 */
package app.mivenix;

import java.util.HashSet;

import org.json.JSONObject;

public abstract class VisibilityTask extends BaseTask {

  public final HashSet<String> visibleIds;
  public final JSONObject payload;
  public final long minTime;

  public VisibilityTask(Owner owner, HashSet<String> visibleIds, JSONObject payload, long minTime) {
    super(owner);
    // The ids are copied, so later changes by the caller do not affect this task.
    this.visibleIds = new HashSet<>(visibleIds);
    this.payload = payload;
    this.minTime = minTime;
  }
}

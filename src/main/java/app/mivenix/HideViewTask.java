/*
 * Marks ad sessions not visible. The background step only turns the JSON payload into a string.
 * finish then walks the registry's active sessions. For each session whose id is in visibleIds and
 * whose state time is no later than minTime, it switches the state to not visible and sends the
 * string through setNativeViewHierarchy.
 */
package app.mivenix;

import java.util.HashSet;

import org.json.JSONObject;

import registry.AdSessionRegistry;
import registry.ScriptBridge;
import session.AdSessionContext;
import state.AdSessionStateController;

public class HideViewTask extends VisibilityTask {

  public HideViewTask(Owner owner, HashSet<String> visibleIds, JSONObject payload, long minTime) {
    super(owner, visibleIds, payload, minTime);
  }

  @Override
  public Object doInBackground(Object[] params) {
    return payload.toString();
  }

  @Override
  public void finish(String result) {
    AdSessionRegistry adSessionStatePublisher = AdSessionRegistry.instance;
    if (adSessionStatePublisher != null) {

      for (AdSessionContext adSessionContext : adSessionStatePublisher.getActiveSessions()) {
        if (visibleIds.contains(adSessionContext.adSessionId)) {
          AdSessionStateController adSessionStateController = adSessionContext.stateController;

          if (minTime >= adSessionStateController.stateTime) {
            AdSessionStateController.AdState previousState = adSessionStateController.adState;
            AdSessionStateController.AdState newState = AdSessionStateController.AdState.AD_STATE_NOTVISIBLE;

            // The hierarchy is sent only when the state actually changes, so hiding a session that
            // is already hidden sends nothing.
            if (previousState != newState) {
              adSessionStateController.adState = newState;

              ScriptBridge.INSTANCE.invoke(adSessionStateController.getView(), "setNativeViewHierarchy", result);
            }
          }
        }
      }
    }
    // Called even when the registry is null, so the executor always goes on to the next task.
    super.finish(result);
  }
}

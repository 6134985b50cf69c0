/*
 * Marks ad sessions visible and sends them the view hierarchy, but skips a payload equal to the
 * last one sent. The background step compares the payload with the owner's lastPayload, records
 * the new payload, and returns its string only when it differs. finish then, for every active
 * session whose id is in visibleIds and whose state time is not after minTime, sets the state to
 * visible and sends the string through setNativeViewHierarchy.
 */
package app.mivenix;

import android.text.TextUtils;

import java.util.HashSet;

import org.json.JSONObject;

import jsonutil.JsonUtils;
import registry.AdSessionRegistry;
import registry.ScriptBridge;
import session.AdSessionContext;
import state.AdSessionStateController;
import viewtree.HierarchyHolder;

public class ShowViewTask extends VisibilityTask {

  public ShowViewTask(Owner owner, HashSet<String> visibleIds, JSONObject payload, long minTime) {
    super(owner, visibleIds, payload, minTime);
  }

  @Override
  public Object doInBackground(Object[] params) {
    // A skipped payload yields null, which finish treats as empty, so nothing is sent.
    if (JsonUtils.isEquivalent(payload, ((HierarchyHolder)owner).lastPayload)) {
      return null;
    }
    ((HierarchyHolder)owner).lastPayload = payload;
    return payload.toString();
  }

  @Override
  public void finish(String result) {
    if (!TextUtils.isEmpty(result)) {
      AdSessionRegistry adSessionStatePublisher = AdSessionRegistry.instance;
      if (adSessionStatePublisher != null) {

        for (AdSessionContext adSessionContext : adSessionStatePublisher.getActiveSessions()) {
          if (visibleIds.contains(adSessionContext.adSessionId)) {
            AdSessionStateController adSessionStateController = adSessionContext.stateController;

            if (minTime >= adSessionStateController.stateTime) {
              adSessionStateController.adState = AdSessionStateController.AdState.AD_STATE_VISIBLE;
              ScriptBridge.INSTANCE.invoke(adSessionStateController.getView(), "setNativeViewHierarchy", result);
            }
          }
        }
      }
    }
    super.finish(result);
  }
}
